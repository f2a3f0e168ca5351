/*
 * Fills a WifiConfiguration with static IP settings through reflection, with no compile-time
 * access to those fields. The public ipAssignment enum is set by its constant name. The address,
 * route and DNS setters each read the public linkProperties object and replace a private list
 * inside it. Each setter returns without changes when linkProperties is null. Any reflection
 * failure is passed on to the caller as a checked exception.
 */
package com.system.util;

import android.net.wifi.WifiConfiguration;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.util.ArrayList;

public class WifiConfigReflector {

	public static void setEnumField(Object object, String value, String name)
            throws IllegalAccessException, NoSuchFieldException {
        Field f = object.getClass().getField(name);
        // Enum.valueOf resolves against the field's own declared enum type, so value must match a
        // constant name exactly or it throws IllegalArgumentException.
        f.set(object, Enum.valueOf((Class<Enum>)f.getType(), value));
    }

    public static void setIpAssignment(String assign, WifiConfiguration wifiConf)
            throws IllegalAccessException, NoSuchFieldException {
        setEnumField(wifiConf, assign, "ipAssignment");
    }

    public static void setLinkAddress(InetAddress addr, int prefixLenght, WifiConfiguration wifiConf)
            throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchFieldException,
            NoSuchMethodException, InvocationTargetException {
        Object linkProperties = getPublicField(wifiConf, "linkProperties");
        if (linkProperties == null)return;
        Class laClass = Class.forName("android.net.LinkAddress");
        Constructor laConstructor = laClass.getConstructor(new Class[]{InetAddress.class, int.class});
        Object linkAddress = laConstructor.newInstance(addr, prefixLenght);

        ArrayList mLinkAddresses = (ArrayList)getDeclaredField2(linkProperties, "mLinkAddresses");
        // Clearing before adding leaves exactly one address in place of any earlier ones.
        mLinkAddresses.clear();
        mLinkAddresses.add(linkAddress);
    }


    public static void setRoute(InetAddress gateway, WifiConfiguration wifiConf)
            throws ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchFieldException,
            NoSuchMethodException, InvocationTargetException {
        Object linkProperties = getPublicField(wifiConf, "linkProperties");
        if (linkProperties == null)return;

        Class routeInfoClass = Class.forName("android.net.RouteInfo");
        // The route is built from the gateway alone, through the single-argument constructor.
        Constructor routeInfoConstructor = routeInfoClass.getConstructor(new Class[]{InetAddress.class});
        Object routeInfo = routeInfoConstructor.newInstance(gateway);

        ArrayList mRoutes = (ArrayList)getDeclaredField2(linkProperties, "mRoutes");
        // Any existing routes are replaced, leaving only this gateway route.
        mRoutes.clear();
        mRoutes.add(routeInfo);
    }

    public static void setDnsServers(InetAddress dns, InetAddress dns2, WifiConfiguration wifiConf)
            throws IllegalAccessException, NoSuchFieldException {
        Object linkProperties = getPublicField(wifiConf, "linkProperties");
        if (linkProperties == null)return;

        ArrayList<InetAddress> mDnses = (ArrayList<InetAddress>) getDeclaredField2(linkProperties, "mDnses");
        // The list always ends with two entries in order, dns then dns2, each added as passed.
        mDnses.clear();
        mDnses.add(dns);
        mDnses.add(dns2);
    }

    public static Object getPublicField(Object fromObj, String name)
            throws IllegalAccessException, NoSuchFieldException {
        Class c = fromObj.getClass();
        // getField finds public fields, including inherited ones, which is why it is used for the
        // public fields here.
        Field f = c.getField(name);
        Object o = f.get(fromObj);
        return o;
    }


    // Reads a non-public field declared directly on the object's class
    public static Object getDeclaredField2(Object obj, String name)
            throws IllegalAccessException, NoSuchFieldException {
        Field field = obj.getClass().getDeclaredField(name);
        // Without setAccessible, reading a private field would throw IllegalAccessException. The
        // live list object is returned, so the callers' clear and add calls change linkProperties
        // in place.
        field.setAccessible(true);
        Object out = field.get(obj);
        return out;
    }
}
