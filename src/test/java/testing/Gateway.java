/*
 * A loopback HTTP server for tests that records each request's raw query string and answers from a
 * queue of status and body pairs. Answers are taken in order until one remains, which then repeats
 * for every later request. The handler runs on the server's thread while tests queue answers and
 * read queries, hence the lock and the concurrent list.
 */
package testing;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A gateway on this machine's loopback: answers each GET with the next queued answer. */
public final class Gateway implements AutoCloseable {
    /**
     * Written by the server's handler thread while the test thread reads it.
     */
    public final List<String> queries = new CopyOnWriteArrayList<>();
    private final Deque<Object[]> answers = new ArrayDeque<>();
    private final HttpServer server;

    public Gateway() throws IOException {
        // Port 0 lets the system pick a free port, and url() reads the chosen port back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            Object[] answer;
            synchronized (answers) {
                // Polls only while more than one answer is queued, so the last one is peeked and
                // kept. With answers [A, B], requests get A, then B, then B again.
                answer = answers.size() > 1 ? answers.poll() : answers.peek();
            }
            byte[] body = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders((Integer) answer[0], body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Queues an answer; the last one stays for every later request. */
    public Gateway answer(int status, String body) {
        synchronized (answers) {
            answers.add(new Object[]{status, body});
        }
        return this;
    }

    public String url() {
        // The context is "/", so this path, like any other, reaches the handler.
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/ipg/payment.aspx";
    }

    @Override
    public void close() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }
}
