/*
 * A TextView that trims its own text to fit maxLines and appends "...". onTextChanged saves the
 * full text and setMaxLines flags a pending pass. onDraw then measures with StaticLayout at the
 * current width, cuts back to the last space that lets the suffix fit, and sets the shorter text.
 * While it does so, changingText stops that text from replacing fullText. Listeners are told only
 * when the truncated state flips.
 */
package com.rennenex.sdk.uiutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView that auto-ellipsizes the text on wrap.
 */
public class EllipsizingTextView extends TextView {

  private final List<EllipsizeListener> listeners = new ArrayList<EllipsizeListener>();
  private boolean ellipsized;
  /**
   * -1 means no limit, in which case ellipsizeText leaves the text whole.
   */
  private int maxLines = -1;
  /**
   * Copied from setLineSpacing so createLayout measures with the same spacing the view draws with.
   */
  private float lineSpacingMultiplier = 1.0f;
  private float lineSpacingExtra = 0.0f;
  private boolean pendingEllipsize;
  /**
   * Untruncated text, used as the source for every trimming pass.
   */
  private String fullText;
  /**
   * True only while ellipsizeText calls setText, so its own output is not taken as new full text.
   */
  private boolean changingText;

  public EllipsizingTextView(Context context) {
    super(context);
  }

  public EllipsizingTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
  
  /**
   * Returns the value stored by setMaxLines, -1 if it was never called, instead of asking the
   * superclass.
   */
  @SuppressLint("Override")
@Override
  public int getMaxLines() {
    return maxLines;
  }

  @Override
  public void setMaxLines(int maxLines) {
    super.setMaxLines(maxLines);
    this.maxLines = maxLines;
    pendingEllipsize = true;
  }

  @Override
  public void setLineSpacing(float add, float mult) {
    this.lineSpacingExtra = add;
    this.lineSpacingMultiplier = mult;
    super.setLineSpacing(add, mult);
  }

  @Override
  protected void onTextChanged(CharSequence text, int start, int before, int after) {
    super.onTextChanged(text, start, before, after);
    if (!changingText) {
      fullText = text.toString();
      pendingEllipsize = true;
    }
  }
  
  @Override
protected void onDraw(Canvas canvas) {
    if (pendingEllipsize) {
      // ensure text gets accurately measured against the view width by turning off ellipsizing
      super.setEllipsize(null);
      ellipsizeText();
    }
    super.onDraw(canvas);
  }

  private void ellipsizeText() {
    int availLines = getMaxLines();
    Layout layout;
    String localText = fullText;
    boolean changed = false;
    // With maxLines 2 and a 4-line layout, the text is cut at the end of line index 1. It is then
    // shortened word by word until the text plus "..." fits in 2 lines.
    if (availLines != -1 && (layout = createLayout(localText)).getLineCount() > availLines) {
      String suffix = "...";
      localText = fullText.substring(0, layout.getLineEnd(availLines -1)).trim();
      while ((layout = createLayout(localText + suffix)).getLineCount() > availLines) {
        int lastSpace = localText.lastIndexOf(' ');
        // With no space left there is no shorter word boundary, so the loop stops and the
        // remaining text gets the suffix as it is.
        if (lastSpace == -1) {
          break;
        }
        localText = localText.substring(0, lastSpace);
      }
      changed = true;
      localText += suffix;
    }
    if (!localText.equals(getText())) {
      // setText runs under changingText so that onTextChanged keeps fullText as the untruncated
      // source.
      changingText = true;
      try {
        setText(localText);
      } finally {
        changingText = false;
      }
    }
    pendingEllipsize = false;
    // Listeners fire only when the state changes, not on every pass.
    if (changed != ellipsized) {
      ellipsized = changed;
      for (EllipsizeListener listener : listeners) {
        listener.onEllipsizeChanged(changed);
      }
    }
  }

  /**
   * Measures at the view width minus left and right padding, with the spacing saved by
   * setLineSpacing.
   */
  private Layout createLayout(String text) {
    return new StaticLayout(text, getPaint(), getWidth() - (getPaddingRight() + getPaddingLeft()),
        Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
  }

/**
 * Ignores every requested mode so the platform's own ellipsizing stays off; onDraw reaches the
 * superclass directly to clear it.
 */
@Override
public void setEllipsize(TextUtils.TruncateAt where) {
	
}
}
