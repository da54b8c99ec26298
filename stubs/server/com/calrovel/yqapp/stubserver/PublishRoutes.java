package com.calrovel.yqapp.stubserver;

/**
 * Publishing and details: create, edit, open and close shares and needs; offers, categories, search.
 * Its routes come with its jobs.
 */
final class PublishRoutes {
    private PublishRoutes() {
    }

    static void register(Router r) {
    }
}
