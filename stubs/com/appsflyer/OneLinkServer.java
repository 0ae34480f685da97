// Stands in for the OneLink API: GET /shortlink/v1/<onelink-id>?id=<shortlink-id> on 127.0.0.1
// answers the JSON of the parameters stored for that link, or 404.
package com.appsflyer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class OneLinkServer {
  private static final String PATH = "/shortlink/v1/";
  private final Map<String, Map<String, String>> links = new ConcurrentHashMap<>();
  private HttpServer server;

  public void store(String oneLinkId, String shortLinkId, Map<String, String> parameters) {
    links.put(oneLinkId + "?id=" + shortLinkId, parameters);
  }

  /** Starts the server on a free port and returns its base URL. */
  public String start() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext(PATH, new HttpHandler() {
      @Override
      public void handle(HttpExchange exchange) throws IOException {
        String link = exchange.getRequestURI().getPath().substring(PATH.length())
            + "?" + exchange.getRequestURI().getQuery();
        Map<String, String> parameters = links.get(link);
        if (parameters == null) {
          exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
        } else {
          byte[] body = new JSONObject(parameters).toString().getBytes("UTF-8");
          exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
          try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
          }
        }
        exchange.close();
      }
    });
    server.start();
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }
}
