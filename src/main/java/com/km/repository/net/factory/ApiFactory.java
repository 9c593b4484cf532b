package com.km.repository.net.factory;

import android.content.Context;
import android.text.TextUtils;

import com.km.core.net.NetClient;
import com.km.core.net.RetrofitClient;
import com.km.repository.net.config.DomainConfig;
import com.km.repository.net.config.RequestHeaders;
import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.app.MainApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * Creates the Retrofit interfaces. An interface's base URL is the DomainConfig domain of its
 * {@link Domain} key; a request's "KM_BASE_URL:key" header moves it to that key's domain, so the
 * overrides in "km-domain-sp" take effect for every request. Common headers come from RequestHeaders.
 */
public class ApiFactory {

    private static final String BASE_URL_HEADER = "KM_BASE_URL";

    private static class InstanceHolder {
        private static final ApiFactory INSTANCE = new ApiFactory();
    }

    public static ApiFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private final NetClient netClient;
    private final Map<String, Retrofit> retrofits = new ConcurrentHashMap<>();

    private ApiFactory() {
        Context context = MainApplication.getContext();
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new DomainInterceptor());
        netClient = new RetrofitClient.Builder()
                .baseUrl(withSlash(DomainConfig.getDomain("main")))
                .cacheDir(new File(context.getCacheDir(), "http").getAbsolutePath())
                .cacheSize(10 * 1024 * 1024)
                .interceptors(interceptors)
                .build();
    }

    public <T> T create(Class<T> service) {
        Domain domain = service.getAnnotation(Domain.class);
        String baseUrl = withSlash(DomainConfig.getDomain(domain == null ? "main" : domain.value()));
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            // One OkHttpClient (and so one HTTP cache directory) serves every base URL.
            retrofit = netClient.getRetrofit().newBuilder().baseUrl(baseUrl).build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit.create(service);
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Rewrites scheme, host and port to the domain named by the KM_BASE_URL header, which is
     * dropped, and adds the common request headers.
     */
    private static class DomainInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            String key = request.header(BASE_URL_HEADER);
            if (!TextUtils.isEmpty(key)) {
                builder.removeHeader(BASE_URL_HEADER);
                HttpUrl domain = HttpUrl.parse(DomainConfig.getDomain(key.trim()));
                if (domain != null) {
                    builder.url(request.url().newBuilder()
                            .scheme(domain.scheme()).host(domain.host()).port(domain.port()).build());
                }
            }
            Map<String, String> headers = RequestHeaders.getInstance().getHeaders();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null && request.header(entry.getKey()) == null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
            return chain.proceed(builder.build());
        }
    }
}
