/*
 * Routes a page's title and action-menu updates to a registered host screen. Calls that name no
 * host go to the most recently registered one. Registering a host again moves it to the end, and
 * nothing happens when no host is registered.
 */
package com.quavivik.hybrid;

import com.quavivik.hybrid.model.ActionListResponse;

import java.util.LinkedList;

/**
 * 把页面设置的标题、菜单转给页面所在的界面；不指定界面时交给最后注册的界面
 */
public class Navigator {
    private static final Navigator INSTANCE = new Navigator();
    /**
     * Ordered from oldest to newest registration, and the list itself is not synchronized.
     */
    private final LinkedList<NavigatorHost> hosts = new LinkedList<>();

    public static Navigator getInstance() {
        return INSTANCE;
    }

    public void register(NavigatorHost host) {
        // Removing first means register alone never adds a host twice, and a re-registered host
        // becomes the default target.
        hosts.remove(host);
        hosts.add(host);
    }

    public void unregister(NavigatorHost host) {
        hosts.remove(host);
    }

    public void navigate(String title) {
        if (!hosts.isEmpty()) {
            navigateFrom(title, hosts.getLast());
        }
    }

    public void navigateFrom(String title, NavigatorHost host) {
        host.onReceivedTitle(title);
    }

    public void navigate(ActionListResponse response) {
        if (!hosts.isEmpty()) {
            navigate(response, hosts.getLast());
        }
    }

    public void navigate(ActionListResponse response, NavigatorHost host) {
        host.onEditActionListCallBack(response);
    }

    public interface NavigatorHost {
        void onReceivedTitle(String title);

        void onEditActionListCallBack(ActionListResponse response);
    }
}
