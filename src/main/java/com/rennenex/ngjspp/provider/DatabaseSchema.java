/*
 * Supplies the fixed settings of the app's local database to the AbstractDatabase base class
 * through its overridden hooks: a log tag, a file name, a schema version, the table creation
 * statements and the upgrade statements. Every hook returns constants, so the class holds no state
 * and each call builds a new array. Each table has an autoincrement _id key, the column name
 * BaseColumns._ID gives the contract classes in this package, whose content URIs end in these
 * table names.
 */
package com.rennenex.ngjspp.provider;

import com.rennenex.sdk.utils.AbstractDatabase;

/**
 * 数据库结构表定义
 */
public class DatabaseSchema extends AbstractDatabase {
    /**
     * Log tag for the base class; it equals the last part of the provider authority used in the
     * contract URIs.
     */
    @Override
    protected String getLogTag() {
        return "DBProvider";
    }

    /**
     * File name for the base class; all eleven tables below live in this single database file.
     */
    @Override
    protected String getDatabaseName() {
        return "ngjspp.db";
    }

    /**
     * Schema version number for the base class; a change to the create statements below is meant
     * to go with a change to this value.
     */
    @Override
    protected int getDatabaseVersion() {
        return 16;
    }

    @Override
    protected String[] getCreateStatements() {
        // Eleven tables, one statement each; cmdcache and imgcache have identical columns, and
        // subinfo repeats the keyinfo columns except lockbtname. userid is text in user, setting,
        // cmdcache, imgcache and download but integer elsewhere. Times are integers in user,
        // setting and download but text in pushmsg, keyinfo, subinfo, opentime and lockinfo, so
        // readers need the type for each table.
        return new String[]{
                "CREATE TABLE user ( _id integer primary key autoincrement,userid text,loginid text,loginpwd text,logintype integer,uid text,sid text,secretkey text,deviceid integer,username text,autologin integer,islogout integer,defflag integer,lastruntime integer,lastlogintime integer,lastlogouttime integer,cratetime integer)",
                "CREATE TABLE setting ( _id integer primary key autoincrement,userid text,recvpushmsg text,currcity text,updatetime integer)",
                "CREATE TABLE cmdcache ( _id integer primary key autoincrement,userid text,type integer,dataid text,partid integer,filename text,vernum integer,cachefilename text,cachetime integer)",
                "CREATE TABLE imgcache ( _id integer primary key autoincrement,userid text,type integer,dataid text,partid integer,filename text,vernum integer,cachefilename text,cachetime integer)",
                "CREATE TABLE download ( _id integer primary key autoincrement,userid text,type integer,dataid text,url text,filename text,showname text,savefilepath text,savefilename text,currsize integer,filesize integer,status integer,statustime integer,gettime integer,note text,dataver text,updatetime integer,createtime integer)",
                "CREATE TABLE pushmsg ( _id integer primary key autoincrement,readflag integer,recvtime text,dataid integer,userid integer,msgtitle text,msgtext text,pushtime text,id integer,t1 integer,t2 integer,u\ttext)",
                "CREATE TABLE keyinfo ( _id integer primary key autoincrement,keyid text,pkeyid text,keytype integer,userid integer,username text,wuyeid integer,wuyename text,name text,note text,photo text,type integer,fromuserid integer,fromusermobile text,fromusernickname text,fromuseruserphoto text,lockid text,lockmac text,locktype integer,lockuserid integer,lockwuyeid integer,keypassword text,keypassword2 text,casetype integer,pushmsgflag1 integer,pushmsgflag2 integer,validtimeflag integer,validfromtime text,validtotime text,validvisits integer,keyvisits integer,validnetflag integer,validcheckflag integer,status integer,createdate text,can_delete integer,can_share integer,can_passwd integer,can_getkeyuser integer,can_getsharelog integer,lockbtname text,can_getlocklog integer)",
                "CREATE TABLE subinfo ( _id integer primary key autoincrement,keyid text,pkeyid text,keytype integer,userid integer,username text,wuyeid integer,wuyename text,name text,note text,photo text,type integer,fromuserid integer,fromusermobile text,fromusernickname text,fromuseruserphoto text,lockid text,lockmac text,locktype integer,lockuserid integer,lockwuyeid integer,keypassword text,keypassword2 text,casetype integer,pushmsgflag1 integer,pushmsgflag2 integer,validtimeflag integer,validfromtime text,validtotime text,validvisits integer,keyvisits integer,validnetflag integer,validcheckflag integer,status integer,createdate text,can_delete integer,can_share integer,can_passwd integer,can_getkeyuser integer,can_getsharelog integer,can_getlocklog integer)",
                "CREATE TABLE opentime ( _id integer primary key autoincrement,keyid text,lastopentime text,userid integer)",
                "CREATE TABLE sortinfo ( _id integer primary key autoincrement,keyid text,sort integer,userid integer)",
                "CREATE TABLE lockinfo ( _id integer primary key autoincrement,lockid text,lockmac text,locktype integer,lockcreatedate text,lockbtname text,userid integer)"
        };
    }

    @Override
    protected String[] getUpgradeStatements() {
        // Drops each of the eleven tables created above, and IF EXISTS keeps a missing table from
        // failing its statement. Nothing here copies rows or alters columns, so running these
        // discards all stored data, and any table added to getCreateStatements needs a matching
        // drop here.
        return new String[]{
                "DROP TABLE IF EXISTS user",
                "DROP TABLE IF EXISTS setting",
                "DROP TABLE IF EXISTS cmdcache",
                "DROP TABLE IF EXISTS imgcache",
                "DROP TABLE IF EXISTS download",
                "DROP TABLE IF EXISTS pushmsg",
                "DROP TABLE IF EXISTS keyinfo",
                "DROP TABLE IF EXISTS subinfo",
                "DROP TABLE IF EXISTS opentime",
                "DROP TABLE IF EXISTS sortinfo",
                "DROP TABLE IF EXISTS lockinfo"
        };
    }
}
