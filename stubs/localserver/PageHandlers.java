// Stands in for the app's server web pages: each path under /app-h5/ and /h5/ answers the plain HTML page of the same path under data/, and the complaint form's submissions are kept in memory while it runs.
package localserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PageHandlers {

    private static final String HTML = "text/html; charset=utf-8";
    final List<Map<String, String>> complaints = new ArrayList<>();

    Object handle(LocalServer.Req r) throws IOException {
        byte[] page = r.path.startsWith("/app-h5/") || r.path.startsWith("/h5/") ? Store.file(r.path.substring(1) + ".html") : null;
        if (page == null) {
            return null;
        }
        if ("POST".equals(r.method) && "/app-h5/freebook/complaint".equals(r.path)) {
            synchronized (complaints) {
                complaints.add(new LinkedHashMap<>(r.params));
            }
            return new LocalServer.Raw(HTML, "<!DOCTYPE html><meta charset=\"utf-8\"><title>举报</title><p>举报已提交，我们会尽快处理。</p>"
                    .getBytes(Store.UTF_8));
        }
        return new LocalServer.Raw(HTML, page);
    }
}
