/*
 * Source of accounts: reads a stored account and checks a name and password.
 */
package com.allavel.account.model;

import android.content.Context;

/**
 * 用户信息来源
 */
public interface UserProvider {

	LoginAccount getUser(Context context);

	boolean verifyUser(String userName, String password, Context context);
}
