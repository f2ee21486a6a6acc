/*
 * Defines the SQLite schema for ngjcpm.db and hands it to the base class. That class is given a
 * log tag, file name, version number, create statements and drop statements. There are seven
 * tables, each with an autoincrement _id key that DBProvider's row URIs match on. The drop list
 * names exactly the seven tables the create list makes.
 */
package com.rennenex.ngjcpm.provider;

public class DBHelper extends com.rennenex.sdk.utils.AbstractDatabase {

    @Override
    protected String getLogTag() {
        return "DBProvider";
    }

    @Override
    protected String getDatabaseName() {
        // Must match the file DBProvider reads and writes through this helper.
        return "ngjcpm.db";
    }

    @Override
    protected int getDatabaseVersion() {
        // Version number passed to the base class alongside the statement lists below.
        return 17;
    }

    @Override
    protected String[] getCreateStatements() {
        // Each table's _id is the column DBProvider puts in its "_id=" conditions. cmdcache and
        // imgcache have identical column lists, and download keeps both currsize and filesize for
        // each row.
        return new String[]{
                "CREATE TABLE user ( _id integer primary key autoincrement,userid text,loginid text,loginpwd text,logintype integer,uid text,sid text,secretkey text,deviceid integer,username text,autologin integer,islogout integer,defflag integer,lastruntime integer,lastlogintime integer,lastlogouttime integer,cratetime integer)",
                "CREATE TABLE setting ( _id integer primary key autoincrement,userid text,recvpushmsg text,currcity text,updatetime integer)",
                "CREATE TABLE cmdcache ( _id integer primary key autoincrement,userid text,type integer,dataid text,partid integer,filename text,vernum integer,cachefilename text,cachetime integer)",
                "CREATE TABLE imgcache ( _id integer primary key autoincrement,userid text,type integer,dataid text,partid integer,filename text,vernum integer,cachefilename text,cachetime integer)",
                "CREATE TABLE download ( _id integer primary key autoincrement,userid text,type integer,dataid text,url text,filename text,showname text,savefilepath text,savefilename text,currsize integer,filesize integer,status integer,statustime integer,gettime integer,note text,dataver text,updatetime integer,createtime integer)",
                "CREATE TABLE pushmsg ( _id integer primary key autoincrement,readflag integer,recvtime text,dataid integer,userid integer,msgtitle text,msgtext text,pushtime text,id integer,t1 integer,t2 integer,u\ttext)",
                "CREATE TABLE lockxhinfo ( _id integer primary key autoincrement,lxhid integer,lockxhflag integer,userid integer,lxhname text,lockxhimg text)"
        };
    }

    @Override
    protected String[] getUpgradeStatements() {
        // IF EXISTS keeps a DROP from failing when a table is absent, and running all seven
        // discards every stored row.
        return new String[]{"DROP TABLE IF EXISTS user",
                "DROP TABLE IF EXISTS setting",
                "DROP TABLE IF EXISTS cmdcache",
                "DROP TABLE IF EXISTS imgcache",
                "DROP TABLE IF EXISTS download",
                "DROP TABLE IF EXISTS pushmsg",
                "DROP TABLE IF EXISTS lockxhinfo"
        };
    }
}
