/*
 * Lazily creates one shared holder and, through it, one xUtils DbUtils database named "bodyTestDB"
 * at version 1, with transactions allowed and an upgrade listener that does nothing; only the
 * first call's context is used, and later calls return the cached database.
 */
package com.cn.eldevia.util;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

public class DBCreateUtil {
    private static DBCreateUtil instance;
    private DBCreateUtil(){

    }
    public static DBCreateUtil getInstance(){
        if(instance==null){
            instance = new DBCreateUtil();
        }
        return instance;
    }

    private DbUtils marathonDB;

    public DbUtils getDB(Context context) {
        if (marathonDB == null) {
            marathonDB = DbUtils.create(context, "bodyTestDB",1,new DbUtils.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbUtils dbUtils, int i, int i1) {

                }
            });
            marathonDB.configAllowTransaction(true);
        }
        return marathonDB;
    }

}
