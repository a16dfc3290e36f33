/* Stand-in for the hall server (not available here): the TCP side. It speaks the app's socket protocol
 * (net/TaskCenter.java): the server sends its key JSON first, reads the raw crypt_token JSON, then both
 * sides exchange XOR-framed JSON. It answers the heartbeat and hands every other message to HallState
 * (or, for the local-game stand-in, which reuses this framing, to its own Handler). */
package standin.hall;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HallTcp {
    /** Heartbeat strings of the hall socket (see /tmp/hall-protocol-notes.md). */
    static final String PING = "{\"tag\":\"ping\",\"type\":\"socket\"}";
    static final String PONG = "{\"body\":-1,\"tag\":\"pong\",\"type\":\"socket\"}";

    /** Small RSA-like key: token^A mod B must stay in 32-bit arithmetic on the client, so B < 46341. */
    private static final int PUB_A = 17, PUB_B = 3233;

    /** Gets every message but the heartbeat; a non-null answer is sent back framed. */
    public interface Handler {
        String handle(Session session, String json);

        /** The connection ended (once per session). */
        default void closed(Session session) {
        }
    }

    private final Handler handler;
    private final String ping, pong;
    private final int wantedPort;
    private final SecureRandom random = new SecureRandom();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private ServerSocket server;
    private volatile boolean running;

    HallTcp(int port, HallState state) {
        this(port, PING, PONG, state::handle);
    }

    /** A server on 127.0.0.1:port (0 = free) with its own heartbeat strings and handler. */
    public HallTcp(int port, String ping, String pong, Handler handler) {
        this.wantedPort = port;
        this.ping = ping;
        this.pong = pong;
        this.handler = handler;
    }

    /** Binds and starts accepting; returns the port. */
    public int start() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), wantedPort));
        running = true;
        Thread t = new Thread(this::acceptLoop, "hall-tcp-accept");
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            if (server != null) server.close();
        } catch (IOException ignore) {
        }
        for (Session s : sessions) s.close();
        sessions.clear();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket socket = server.accept();
                socket.setTcpNoDelay(true);
                Session s = new Session(socket);
                sessions.add(s);
                Thread t = new Thread(s::run, "hall-tcp-" + socket.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!running) return;
            }
        }
    }

    /** One client connection: handshake, then frames both ways. */
    public final class Session {
        final Socket socket;
        private OutputStream out;
        private final int sample = 1 + random.nextInt(9999);
        volatile int token;          // 0 until the crypt_token JSON arrived
        volatile String user;        // username after a successful login
        volatile boolean bankOpen;   // after a bank_login with the safe box's password
        private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

        Session(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                out = socket.getOutputStream();
                InputStream in = socket.getInputStream();
                // The server speaks first: the key JSON, raw, no prefix, no trailing newline.
                writeRaw("{\"body\":{\"pubkey\":[" + PUB_A + "," + PUB_B + "],\"sample\":" + sample
                        + "},\"tag\":\"token\",\"type\":\"socket\"}");
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    pending.write(chunk, 0, n);
                    drain();
                }
            } catch (IOException ignore) {
            } finally {
                close();
            }
        }

        public void close() {
            if (sessions.remove(this)) handler.closed(this);
            try {
                socket.close();
            } catch (IOException ignore) {
            }
        }

        /** Takes every complete message out of the pending bytes. */
        private void drain() throws IOException {
            byte[] buf = pending.toByteArray();
            if (token == 0) {
                int[] hs = findHandshake(buf);
                if (hs == null) return; // wait for more bytes
                JsonObject body = JsonParser.parseString(
                        new String(buf, hs[0], hs[1] - hs[0], StandardCharsets.UTF_8)).getAsJsonObject()
                        .getAsJsonObject("body");
                token = body.get("crypt_sample").getAsInt() ^ sample;
                // Bytes the client wrote before the raw handshake JSON (its threads race) use the same token.
                byte[] before = new byte[hs[0]];
                System.arraycopy(buf, 0, before, 0, hs[0]);
                byte[] after = new byte[buf.length - hs[1]];
                System.arraycopy(buf, hs[1], after, 0, after.length);
                pending.reset();
                drainFrames(before);
                pending.write(after);
                buf = pending.toByteArray();
            }
            int pos = drainFrames(buf);
            pending.reset();
            pending.write(buf, pos, buf.length - pos);
        }

        /** Handles complete messages from buf; returns how many bytes were used. */
        private int drainFrames(byte[] buf) throws IOException {
            int pos = 0;
            while (pos < buf.length) {
                int t = token;
                // A message sent while the client's token was still 0 is raw JSON (TaskCenter.sendPackage).
                if (buf[pos] == '{' && pos + 1 < buf.length && buf[pos + 1] == '"' && t != ('{' ^ '"')) {
                    int end = braceEnd(buf, pos);
                    if (end < 0) return pos;
                    onMessage(new String(buf, pos, end - pos, StandardCharsets.UTF_8));
                    pos = end;
                    continue;
                }
                int len = (buf[pos] ^ t) & 0xFF;
                int header = 1;
                if (len == 255) {
                    if (buf.length - pos < 5) return pos;
                    len = 0;
                    for (int i = 1; i <= 4; i++) len = (len << 8) | ((buf[pos + i] ^ t) & 0xFF);
                    header = 5;
                }
                if (buf.length - pos < header + len) return pos;
                byte[] body = new byte[len];
                for (int i = 0; i < len; i++) body[i] = (byte) (buf[pos + header + i] ^ t);
                pos += header + len;
                onMessage(new String(body, StandardCharsets.UTF_8));
            }
            return pos;
        }

        private void onMessage(String json) throws IOException {
            if (json.replace(" ", "").equals(ping)) {
                send(pong);
                return;
            }
            String reply = handler.handle(this, json);
            if (reply != null) send(reply);
        }

        /** Writes one frame (prefix and body) in one write. Non-ASCII characters go as \\uXXXX escapes. */
        public synchronized void send(String json) throws IOException {
            byte[] body = asciiEscape(json).getBytes(StandardCharsets.US_ASCII);
            int t = token, len = body.length;
            byte[] frame;
            int header;
            if (len < 255) {
                frame = new byte[1 + len];
                frame[0] = (byte) (len ^ t);
                header = 1;
            } else {
                frame = new byte[5 + len];
                frame[0] = (byte) (255 ^ t);
                frame[1] = (byte) ((len >> 24) ^ t);
                frame[2] = (byte) ((len >> 16) ^ t);
                frame[3] = (byte) ((len >> 8) ^ t);
                frame[4] = (byte) (len ^ t);
                header = 5;
            }
            for (int i = 0; i < len; i++) frame[header + i] = (byte) (body[i] ^ t);
            out.write(frame);
            out.flush();
        }

        private synchronized void writeRaw(String json) throws IOException {
            out.write(json.getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    /** Finds the raw {"body":{"crypt_sample":..,"crypt_token":..},"tag":"token",..} object: {start, end}. */
    static int[] findHandshake(byte[] buf) {
        byte[] key = "\"crypt_token\"".getBytes(StandardCharsets.US_ASCII);
        int k = indexOf(buf, key);
        if (k < 0) return null;
        for (int p = k; p >= 0; p--) {
            if (buf[p] != '{') continue;
            int end = braceEnd(buf, p);
            if (end < 0) return null;
            try {
                JsonObject o = JsonParser.parseString(new String(buf, p, end - p, StandardCharsets.UTF_8)).getAsJsonObject();
                if (o.has("tag") && "token".equals(o.get("tag").getAsString()) && o.has("body")) return new int[]{p, end};
            } catch (RuntimeException ignore) {
                // an inner object or stray brace: keep looking further back
            }
        }
        return null;
    }

    /** Index just past the JSON object starting at start, or -1 while it is incomplete. */
    static int braceEnd(byte[] buf, int start) {
        int depth = 0;
        boolean inString = false;
        for (int i = start; i < buf.length; i++) {
            byte b = buf[i];
            if (inString) {
                if (b == '\\') i++;
                else if (b == '"') inString = false;
            } else if (b == '"') {
                inString = true;
            } else if (b == '{') {
                depth++;
            } else if (b == '}') {
                if (--depth == 0) return i + 1;
            }
        }
        return -1;
    }

    private static int indexOf(byte[] buf, byte[] key) {
        outer:
        for (int i = 0; i + key.length <= buf.length; i++) {
            for (int j = 0; j < key.length; j++) if (buf[i + j] != key[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String asciiEscape(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x80) sb.append(c);
            else sb.append(String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }
}
