package com.rennenex.ngjspp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.activity.MainActivity;
import com.rennenex.ngjspp.adapter.OpenLockPagerAdapter;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_keyinfo;
import com.rennenex.ngjspp.cmd.resp.metadata.CmdRespMetadata_sortinfo;
import com.rennenex.ngjspp.global.ProviderUtils;
import com.rennenex.ngjspp.ui.MyViewPager;
import com.rennenex.ngjspp.ui.WidgetPageDots;
import com.rennenex.sdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 主界面的钥匙页：用户的钥匙按保存的排序逐页显示（每页一个OpenLockFragment），没有钥匙时显示提示；
 * 开锁时由当前页发起，本地钥匙用密码开锁，需要验证或联网的钥匙先向服务器申请
 */
public class CloudLockFragment extends Fragment {
    private View rootView;
    private MyViewPager keyPager;
    WidgetPageDots pageDots;
    private TextView noKeyView;
    private OpenLockPagerAdapter pagerAdapter;
    private ArrayList<OpenLockFragment> keyPages = new ArrayList<OpenLockFragment>();

    // 正在开锁的钥匙
    private String openKeyId;
    private int openKeyType;
    private String openLockMac;
    private String openKeyPassword;
    private String openKeyPassword2;

    public static CloudLockFragment newInstance(Bundle args) {
        CloudLockFragment instance = new CloudLockFragment();
        instance.setArguments(args);
        return instance;
    }

    private MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    // 按保存的排序读出用户的钥匙
    private ArrayList<CmdRespMetadata_keyinfo> loadKeys() {
        long userId = getMainActivity().getServiceManager().getAccount().userId;
        ArrayList<CmdRespMetadata_sortinfo> sorts = new ArrayList<CmdRespMetadata_sortinfo>();
        ProviderUtils.loadAllKeysGroupBySort(getActivity().getContentResolver(), userId, sorts);
        Collections.sort(sorts, new SortInfoComparator(this));
        ArrayList<CmdRespMetadata_keyinfo> keys = new ArrayList<CmdRespMetadata_keyinfo>();
        for (CmdRespMetadata_sortinfo sort : sorts) {
            CmdRespMetadata_keyinfo keyInfo = new CmdRespMetadata_keyinfo();
            if (ProviderUtils.loadUserKeys(getActivity().getContentResolver(), userId, sort.keyid, keyInfo) > 0) {
                keys.add(keyInfo);
            }
        }
        return keys;
    }

    private ArrayList<OpenLockFragment> createKeyPages() {
        ArrayList<OpenLockFragment> pages = new ArrayList<OpenLockFragment>();
        for (CmdRespMetadata_keyinfo keyInfo : loadKeys()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("keyinfo", keyInfo);
            pages.add(OpenLockFragment.newInstance(bundle));
        }
        return pages;
    }

    private void showKeyCount() {
        noKeyView.setVisibility(keyPages.size() > 0 ? View.GONE : View.VISIBLE);
        keyPager.setVisibility(keyPages.size() > 0 ? View.VISIBLE : View.GONE);
        pageDots.createDots(keyPages.size(), keyPager.getCurrentItem());
    }

    // 钥匙列表更新后重建钥匙页
    public void refreshKeyPager() {
        if (!isAdded() || keyPager == null) return;
        keyPages = createKeyPages();
        LogUtils.logInfo("CloudLockFragment", "keys : " + keyPages.size());
        pagerAdapter.setFragments(keyPages);
        showKeyCount();
    }

    // 当前页
    private OpenLockFragment getCurrentPage() {
        if (keyPager == null || keyPages.size() <= keyPager.getCurrentItem()) return null;
        return keyPages.get(keyPager.getCurrentItem());
    }

    public void setScrollEnabled(boolean enabled) {
        if (keyPager != null) keyPager.setPageingEnabled(enabled);
    }

    // 开锁过程中不能切换钥匙
    public void setOpenEnabled(boolean enabled) {
        setScrollEnabled(enabled);
    }

    public void prepareKeyOpen(String keyId, int keyType) {
        openKeyId = keyId;
        openKeyType = keyType;
    }

    // 联网开锁：需要主人验证的钥匙先申请，其它钥匙联网取开锁密码
    public void startCloudOpen() {
        OpenLockFragment page = getCurrentPage();
        if (page == null || openKeyId == null) return;
        CmdRespMetadata_keyinfo keyInfo = (CmdRespMetadata_keyinfo) page.getArguments().getSerializable("keyinfo");
        openLockMac = keyInfo.lockmac;
        if (keyInfo.validcheckflag == 1) {
            getMainActivity().requestAskKey(openKeyId);
        } else {
            getMainActivity().requestKeyPasswd(openKeyId);
        }
    }

    // 服务器给出开锁密码后开锁
    public void openLockWithPassword(String keyPassword, String keyPassword2) {
        openLockWithPasswords(openLockMac, keyPassword, keyPassword2);
    }

    // 用钥匙密码打开门锁（蓝牙开锁见钥匙的开锁功能）
    public void openLockWithPasswords(String lockMac, String keyPassword, String keyPassword2) {
        openLockMac = lockMac;
        openKeyPassword = keyPassword;
        openKeyPassword2 = keyPassword2;
        LogUtils.logInfo("CloudLockFragment", "openLock : " + lockMac + " type=" + openKeyType);
    }

    public void resetConnectFlag() {
        openKeyPassword = null;
        openKeyPassword2 = null;
    }

    public void showRequestingOpen() {
        OpenLockFragment page = getCurrentPage();
        if (page != null) page.onRequestingOpen();
    }

    public void resetOpenState() {
        OpenLockFragment page = getCurrentPage();
        if (page != null) page.resetOpenState();
    }

    public void stopOpenLock() {
        OpenLockFragment page = getCurrentPage();
        if (page != null) page.onOpenFinished();
        openKeyId = null;
        setOpenEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_keypager, container, false);
            keyPager = (MyViewPager) rootView.findViewById(R.id.keyPager);
            pageDots = (WidgetPageDots) rootView.findViewById(R.id.keyPageDots);
            noKeyView = (TextView) rootView.findViewById(R.id.layNoKey);
            keyPager.setOnPageChangeListener(new CloudLockPageChangeListener(this));
            keyPages = createKeyPages();
            pagerAdapter = new OpenLockPagerAdapter(getFragmentManager(), keyPages);
            keyPager.setAdapter(pagerAdapter);
            showKeyCount();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // 每次显示时更新钥匙列表
        getMainActivity().requestKeyInfo();
        return rootView;
    }
}
