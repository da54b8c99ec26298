package com.calrovel.yqapp.stubserver;

/**
 * Account: register, log-in, SMS codes, passwords, phone changes, WeChat log-in.
 * Its routes come with its jobs.
 */
final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(Router r) {
    }
}
