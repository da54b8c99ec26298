/*
 * Rewrites every request that passes through OkHttp by removing its query string and adding
 * headers. It always adds a JSON Content-type header and an "equipment: android" header. It also
 * adds the headers from the key/value list given to the constructor when that list holds one to
 * three entries. The list is kept by reference and read on each request, so changes to it apply to
 * later calls.
 */
package com.calrovel.yqapp.presenter.httphelper.okhttphelper;

import com.calrovel.yqapp.bean.HeaderBean;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkhttpInterceptor implements Interceptor {
    private List<HeaderBean> list;

    public OkhttpInterceptor(List<HeaderBean> list) {
        this.list = list;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder authorBuilder = request.url().newBuilder()
                .scheme(request.url().scheme())
                .host(request.url().host())
                .query(null);
        // 新的请求
        Request mRequest = null;
        // A null or empty list, or one with more than three entries, adds only the two fixed
        // headers.
        if (this.list != null && list.size() > 0) {
            if (list.size() == 1) {
                // addHeader appends, so a header already on the request under the same name is
                // kept alongside the new one.
                mRequest = request.newBuilder()
                        .addHeader("Content-type", "application/json")
                        .addHeader("equipment", "android")
                        .addHeader(this.list.get(0).getKey(), this.list.get(0).getValue())
                        .url(authorBuilder.build())
                        .build();
            } else if (list.size() == 2) {
                mRequest = request.newBuilder()
                        .addHeader("Content-type", "application/json")
                        .addHeader("equipment", "android")
                        .addHeader(this.list.get(0).getKey(), this.list.get(0).getValue())
                        .addHeader(this.list.get(1).getKey(), this.list.get(1).getValue())
                        .url(authorBuilder.build())
                        .build();
            }else if(list.size()==3){
                mRequest = request.newBuilder()
                        .addHeader("Content-type", "application/json")
                        .addHeader("equipment", "android")
                        .addHeader(this.list.get(0).getKey(), this.list.get(0).getValue())
                        .addHeader(this.list.get(1).getKey(), this.list.get(1).getValue())
                        .addHeader(this.list.get(2).getKey(), this.list.get(2).getValue())
                        .url(authorBuilder.build())
                        .build();
            } else {
                mRequest = request.newBuilder()
                        .addHeader("Content-type", "application/json")
                        .addHeader("equipment", "android")
                        .url(authorBuilder.build())
                        .build();
            }
        } else {
            mRequest = request.newBuilder()
                    .addHeader("Content-type", "application/json")
                    .addHeader("equipment", "android")
                    .url(authorBuilder.build())
                    .build();
        }
        // The rebuilt request replaces the original for the rest of the chain.
        return chain.proceed(mRequest);
    }
}
