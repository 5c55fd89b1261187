/*
 * Bridges this app to the host build's account, routing, networking, channel and beauty-screen
 * code by looking up classes and members by name at run time, and reads the signed-in user from
 * shared preferences. Most entry points first compare the running package with com.renvozo.meipu
 * and do nothing, or return an empty value, elsewhere. initApplication drives start-up: it
 * registers the application, applies the test environment, starts the router, initializes the
 * account module through setTestEnv and initAccount, and finally hands a networking delegate to
 * the retrofit manager. getUserId and logout share the account.info preferences entry
 * ACCOUNT_USER_INFO.
 */
package com.zentera.brirotro.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.storage.AppContextHolder;
import app.storage.SPUtils;
import app.logging.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reaches classes of the com.renvozo.meipu build by reflection, so this compiles without them; every
 * reflective failure is logged and swallowed.
 */
public class ModuleBridge {
    /**
     * The package checks in isMeipuPackage, newBeautyFragment, getChannel and setShowRecord read
     * this field, while initApplication and startLogin compare with the literal, so reassigning it
     * changes only the former.
     */
    public static String meipuPackageName = "com.renvozo.meipu";
    /**
     * These aliases copy the reference at class initialization; reassigning meipuPackageName later
     * leaves them unchanged.
     */
    public static String PACKAGE_NAME = meipuPackageName;
    public static String HOST_PACKAGE_NAME = meipuPackageName;
    public static String MEIPU_PACKAGE_NAME = meipuPackageName;
    public static String otherAppPackageName = meipuPackageName;

    public static boolean isPartnerPackage(Context context) {
        return isMeipuPackage(context);
    }
    /**
     * Request code that startLogin passes to LoginActivity.startForResult; it is a mutable static,
     * read at each call.
     */
    public static int loginRequestCode = 7953;

    /**
     * Exact, case-sensitive match on the running package name; context must be non-null.
     */
    public static boolean isMeipuPackage(Context context) {
        return meipuPackageName.equals(context.getPackageName());
    }

    public static void initApplication(Application app) {
        if (!app.getPackageName().equals("com.renvozo.meipu")) {
            return;
        }

        // All steps share one try block, so a failure in one skips every later step; setTestEnv
        // and initAccount catch their own reflective errors, so those do not stop the sequence.
        try {
            Class baseAppClass = Class.forName("com.renvozo.library.application.BaseApplication");
            Method method = baseAppClass.getMethod("setApplication", Application.class);
            // Static method, so the receiver is null; it runs first, so the application is
            // registered before any of the later modules start.
            method.invoke(null, app);

            // When no isTest flag is stored, the default true applies, so the test environment is
            // selected unless false was saved.
            boolean isTestEnv = SPUtils.getBoolean2("isTest", true);
            setTestEnv(isTestEnv);

            Class aRouter = Class.forName("com.alibaba.android.arouter.launcher.ARouter");
            method = aRouter.getMethod("init", Application.class);
            method.invoke(null, app);

            initAccount(app);

            // The delegate is built with the application as its Context and must be an instance of
            // RetrofitDelegate, the parameter type that init is looked up with, or invoke rejects
            // it.
            Class<?> delegateClazz = Class.forName("com.renvozo.businessbase.app.MeipuRetrofitDelegate");
            Constructor<?> constructor = delegateClazz.getConstructor(Context.class);
            Object delegate = constructor.newInstance(app);

            Class<?> retrofitManager = Class.forName("com.renvozo.meipu.beautymanager.retrofit.RetrofitManager");
            Method initMethod = retrofitManager.getMethod("init", Class.forName("com.renvozo.meipu.core.http.RetrofitDelegate"));
            initMethod.invoke(null, delegate);
        } catch (ClassNotFoundException e) {
            ErrorLogger.log(e);
        } catch (NoSuchMethodException e) {
            ErrorLogger.log(e);
        } catch (IllegalAccessException e) {
            ErrorLogger.log(e);
        } catch (InvocationTargetException e) {
            ErrorLogger.log(e);
        } catch (InstantiationException e) {
            ErrorLogger.log(e);
        }
    }


    public static void startLogin(Activity activity) {
        // The login screen opens only in com.renvozo.meipu; elsewhere the call does nothing.
        if (!activity.getPackageName().equals("com.renvozo.meipu")) {
            return;
        }

        try {
            Class clazz = Class.forName("com.renvozo.meipu.account.LoginActivity");
            Method method = clazz.getMethod("startForResult", Activity.class, int.class);
            method.invoke(null, activity, loginRequestCode);
        } catch (ClassNotFoundException e) {
            ErrorLogger.log(e);
        } catch (NoSuchMethodException e) {
            ErrorLogger.log(e);
        } catch (IllegalAccessException e) {
            ErrorLogger.log(e);
        } catch (InvocationTargetException e) {
            ErrorLogger.log(e);
        }
    }

    public static String getAccessToken() {
        // Starts as "" so a reflective failure yields an empty token; a null returned by MTAccount
        // is passed through as null.
        String token = "";

        try {
            Class clazz = Class.forName("com.renvozo.library.account.open.MTAccount");
            Method method = clazz.getMethod("getAccessToken");
            token = (String) method.invoke(null);
        } catch (ClassNotFoundException e) {
            ErrorLogger.log(e);
        } catch (NoSuchMethodException e) {
            ErrorLogger.log(e);
        } catch (IllegalAccessException e) {
            ErrorLogger.log(e);
        } catch (InvocationTargetException e) {
            ErrorLogger.log(e);
        }

        return token;
    }

    /**
     * Creates the fragment through its public no-argument constructor; returns null outside the
     * host package or when lookup or creation fails.
     */
    public static Fragment newBeautyFragment(Activity activity) {
        if (activity.getPackageName().equals(meipuPackageName)) {
            try {
                Class clazz = Class.forName("com.renvozo.meipu.beautymanager.manager.fragment.BeautyNoReportFragmentNew");
                return (Fragment) clazz.newInstance();
            } catch (ClassNotFoundException e) {
                ErrorLogger.log(e);
            } catch (IllegalAccessException e) {
                ErrorLogger.log(e);
            } catch (InstantiationException e) {
                ErrorLogger.log(e);
            }
        }

        return null;
    }

    private static void setTestEnv(boolean isTestEnv) {
        // Both methods are looked up before the flag is checked, so missing classes are logged
        // even when isTestEnv is false; false invokes nothing here.
        try {
            Class testRouterClazz = Class.forName("com.renvozo.apputils.test.TestUtil");
            Method testMethod = testRouterClazz.getMethod("setSelectedEnv", String.class);
            Class accountClazz = Class.forName("com.renvozo.library.account.open.MTAccount");
            Method accountMethod = accountClazz.getMethod("setApiVersion", int.class);

            if (isTestEnv) {
                // Selects the test endpoint and sets API version 0 on the account module.
                testMethod.invoke(null, "https://api.example/mtmz/v1/");
                accountMethod.invoke(null, 0);
            }
        } catch (ClassNotFoundException e) {
            ErrorLogger.log(e);
        } catch (NoSuchMethodException e) {
            ErrorLogger.log(e);
        } catch (IllegalAccessException e) {
            ErrorLogger.log(e);
        } catch (InvocationTargetException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Gets the account provider from the module service manager, then calls initAccount through
     * the IAccountProvider interface method, so the provider's concrete class need not be known.
     */
    private static void initAccount(Application app) {
        try {
            Class moduleManagerClass = Class.forName("com.renvozo.businessbase.moduleservice.ModuleServiceManager");
            Method getMethod = moduleManagerClass.getMethod("getAccountProvider");
            Object accountProvider = getMethod.invoke(null);

            Class accountProviderClass = Class.forName("com.renvozo.businessbase.moduleservice.IAccountProvider");
            Method initAccount = accountProviderClass.getMethod("initAccount", Application.class);
            initAccount.invoke(accountProvider, app);
        } catch (ClassNotFoundException e) {
            ErrorLogger.log(e);
        } catch (NoSuchMethodException e) {
            ErrorLogger.log(e);
        } catch (IllegalAccessException e) {
            ErrorLogger.log(e);
        } catch (InvocationTargetException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Returns "" outside com.renvozo.meipu. "brirotro" is both the fallback on failure and the default
     * passed to the reader.
     */
    public static String getChannel(Context context) {
        if (!context.getPackageName().equals(meipuPackageName)) {
            return "";
        }

        String channel = "brirotro";
        try {
            Class readerClass = Class.forName("com.meituan.android.walle.WalleChannelReader");
            Method method = readerClass.getMethod("getChannel", Context.class, String.class);
            channel = (String) method.invoke(null, context, "brirotro");
        } catch (ClassNotFoundException e) {
            ErrorLogger.log(e);
        } catch (NoSuchMethodException e) {
            ErrorLogger.log(e);
        } catch (IllegalAccessException e) {
            ErrorLogger.log(e);
        } catch (InvocationTargetException e) {
            ErrorLogger.log(e);
        }

        return channel;
    }

    /**
     * Writes the public static SHOW_RECORD field; record is boxed to Integer and unwrapped by
     * Field.set to the field's type. Does nothing outside the host package.
     */
    public static void setShowRecord(Context context, int record) {
        if (!context.getPackageName().equals(meipuPackageName)) {
            return;
        }

        try {
            Class readerClass = Class.forName("com.renvozo.meipu.beautymanager.manager.constant.BeautyManagerConstants");
            Field field = readerClass.getField("SHOW_RECORD");
            field.set(null, record);
        } catch (ClassNotFoundException e) {
            ErrorLogger.log(e);
        } catch (IllegalAccessException e) {
            ErrorLogger.log(e);
        } catch (NoSuchFieldException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Parses the JSON stored under ACCOUNT_USER_INFO and returns its userId; an empty entry, a
     * missing key, a non-numeric value or malformed JSON gives 0, never null. Example:
     * {"userId":42} returns 42, {"name":"a"} returns 0.
     */
    public static Long getUserId() {
        String json = AppContextHolder.getAppContext().getSharedPreferences("account.info", Context.MODE_PRIVATE)
                .getString("ACCOUNT_USER_INFO", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("userId")) {
                    return jsonObject.getLong("userId");
                }
            } catch (JSONException e) {
                ErrorLogger.log(e);
            }
        }

        return Long.valueOf(0);
    }

    public static void logout() {
        // Clears the local entry first, so getUserId returns 0 from here on even if the reflective
        // MTAccount.logout call fails; mode 0 is MODE_PRIVATE, and apply writes to disk
        // asynchronously.
        AppContextHolder.getAppContext().getSharedPreferences("account.info", 0).edit().remove("ACCOUNT_USER_INFO").apply();

        try {
            Class readerClass = Class.forName("com.renvozo.library.account.open.MTAccount");
            Method method = readerClass.getMethod("logout");
            method.invoke(null);
        } catch (ClassNotFoundException e) {
            ErrorLogger.log(e);
        } catch (NoSuchMethodException e) {
            ErrorLogger.log(e);
        } catch (IllegalAccessException e) {
            ErrorLogger.log(e);
        } catch (InvocationTargetException e) {
            ErrorLogger.log(e);
        }
    }
}
