/*
 * Keeps one TCP connection to a host:port, with a background connect thread, a read thread and a
 * write thread that share the socket streams and a numeric token. Outgoing strings go through
 * mQueue to the write thread. Once token is nonzero, each string is sent as a length-prefixed
 * frame whose header and payload bytes are XORed with the token's low byte. The read thread either
 * passes raw UTF-8 chunks through (no keyBean) or reassembles such frames in receivePackage. A
 * heartbeat timer tracks replies and calls disconnect() after repeated silence. Expected order:
 * set callbacks, connect, then setToken once a token is known; the success callback fires only
 * after the first heartbeat reply.
 */
package com.sd02.dobhallv.net;

import android.util.Log;

import com.sd02.common.util.ArrayUtil;
import com.sd02.common.util.NetworkUtils;
import com.sd02.common.util.ZLog;
import com.sd02.dobhallv.MyApplication;
import com.sd02.dobhallv.models.KeyBean;
import com.sd02.dobhallv.utils.LogUtil;
import com.tencent.mmkv.MMKV;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskCenter {

    /**
     * Outgoing messages waiting for the write thread; send() adds to it and disconnect() clears
     * it.
     */
    private final LinkedBlockingQueue<String> mQueue = new LinkedBlockingQueue<>();
    public String tag;
    private final String heartSendData, heartReceiveData;
    public volatile Socket socket;
    private String address;
    /**
     * Heartbeat ticks since the last heartbeat reply; receivePackage resets it to 0, and a third
     * unanswered tick triggers disconnect().
     */
    private final AtomicInteger sendTimes = new AtomicInteger(0);
    private volatile Timer hearBeatTimer;
    private volatile Thread writeThread, readThread;
    private OnServerConnectedCallbackBlock connectedCallback;
    private OnServerDisconnectedCallbackBlock disconnectedCallback;
    private OnReceiveCallbackBlock receivedCallback;
    private InputStream inputStream;
    private OutputStream outputStream;
    /**
     * Mask for framing: only its low 8 bits are XORed into bytes, and 0 means no token yet, which
     * holds back the write thread and the heartbeat send.
     */
    private volatile int token;
    public boolean isUnRespond;
    private KeyBean keyBean;
    /**
     * While true, disconnect() returns at once, so streams closed by resetConnect do not start a
     * second teardown from the failing threads.
     */
    private volatile boolean isResetting;
    /**
     * Guards the success callback so it fires at most once per connect() call, on the first
     * heartbeat reply.
     */
    private boolean isSendConnectSuccess;
    /**
     * One-shot timer that starts the heartbeat 5 s after connecting if a token was set in the
     * meantime.
     */
    private Timer delayStartHeartTimer = null;

    public void setKeyBean(KeyBean keyBean) {
        this.keyBean = keyBean;
    }

    public TaskCenter(String tag, String heartSendData, String heartReceiveData) {
        this.tag = tag;
        this.heartSendData = heartSendData;
        this.heartReceiveData = heartReceiveData;
    }


    /**
     * Returns right away; the socket work runs on a new thread, and failure is reported only
     * through connectedCallback with false.
     */
    public synchronized void connect(final String host, final int port) {
        // Cleared so the next heartbeat reply on this connection reports success again.
        isSendConnectSuccess = false;
        if (!NetworkUtils.isNetworkConnected(MyApplication.getInstance())) {
            LogUtil.INSTANCE.addLog(tag + "开始连接socket但网络无法连接", host + ":" + port);
            return;
        }
        new Thread(() -> {
            try {
                address = host + ":" + port;
                LogUtil.INSTANCE.addLog(tag + "启动socket线程", address);
                socket = new Socket();
                socket.setTcpNoDelay(true);
                InetSocketAddress socketAddress = new InetSocketAddress(host, port);
                try {
                    // Pauses 500 ms before and after connecting; the connect itself waits at most
                    // 4000 ms.
                    Thread.sleep(500);
                } catch (Exception ignore) {
                }
                LogUtil.INSTANCE.addLog(tag + "开始连接socket", address);
                socket.connect(socketAddress, 4000);
                // Blocking reads, such as readFully, fail with an IOException after 20 s without
                // data.
                socket.setSoTimeout(20000);
                try {
                    Thread.sleep(500);
                } catch (Exception ignore) {
                }
                // Connected here means only that TCP is up; success is not reported until the
                // server answers a heartbeat.
                if (isConnected()) {
                    LogUtil.INSTANCE.addLog(tag + "socket已连接", address);
                    outputStream = socket.getOutputStream();
                    inputStream = socket.getInputStream();
                    createReadThread();
                    createWriteThread();
                    // Covers a token set before the streams existed: setToken alone would have
                    // started the heartbeat, so this checks both conditions again after 5 s.
                    delayStartHeartTimer = new Timer();
                    delayStartHeartTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (hearBeatTimer == null && token != 0) {
                                initHeartTimer();
                            }
                        }
                    }, 5000);
                    // Every tag except "gameSocket" saves its address as the last connected one in
                    // the default MMKV store.
                    if (!Objects.equals(tag, "gameSocket")) {
                        MMKV.defaultMMKV().putString("last_connected_address", address);
                    }
                } else {
                    LogUtil.INSTANCE.addLog(tag + "连接socket失败", address);
                    if (connectedCallback != null) {
                        connectedCallback.callback(false, address, tag);
                    }
                }
            } catch (Exception e) {
                if (connectedCallback != null) {
                    connectedCallback.callback(false, address, tag);
                }
                LogUtil.INSTANCE.addLog(tag + "连接socket异常", address + "\n" + e.getMessage());
                Log.i(tag, "connect");
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Reads in two modes chosen per chunk by keyBean: raw UTF-8 text when it is null, token-framed
     * data otherwise. For framed data it reads the header itself, then hands payload bytes to
     * receivePackage, which decrements remainLength; a nonzero remainLength on the next pass means
     * a frame is still partly unread, so the header step is skipped.
     */
    private synchronized void createReadThread() {
        // Captured so an error on this thread closes the connection only while it is still the
        // current socket; a thread left over from an earlier socket does not tear down a new one.
        final Socket readSocket = socket;
        Runnable r = () -> {
            byte[] buffer;
            try {
                String data;
                // Checks available() and sleeps 1 ms when it is 0, instead of blocking in read.
                while (inputStream != null && isConnected()) {
                    if (inputStream.available() == 0) {
                        try {
                            Thread.sleep(1);
                        } catch (Exception ignore) {
                        }
                    } else {
                        if (keyBean == null) {
                            buffer = new byte[2 * 1024];
                            int lengthData = inputStream.read(buffer);
                            if (lengthData <= 0) continue;
                            byte[] tempBuffer = new byte[lengthData];
                            System.arraycopy(buffer, 0, tempBuffer, 0, lengthData);
                            data = new String(tempBuffer, StandardCharsets.UTF_8);
                            LogUtil.INSTANCE.addLog("接收到数据", data);
                            if (receivedCallback != null) {
                                receivedCallback.callback(data, tag);
                            }
                        } else {
                            byte[] bodyLength = null;
                            // A new frame starts here: one header byte, then up to four more bytes
                            // read as one block.
                            if (remainLength == 0) {
                                byte[] dst = new byte[5];
                                int length = readFully(dst, 0, 1);
                                // The first byte XOR the token gives either the length itself, or
                                // 255, which means a 4-byte big-endian length follows. E.g. length
                                // 10 with token low byte 0x21 arrives as 0x2B, and 0x2B ^ 0x21 =
                                // 10.
                                int first = Byte.toUnsignedInt((byte) (dst[0] ^ token));
                                // For short frames the extra bytes are already payload: with
                                // length 10 it reads min(4, 10) = 4 payload bytes; with length 2
                                // it reads 2, and with 0 it reads none.
                                length += readFully(dst, 1, first == 255 ? 4 : Math.min(4, first));
                                buffer = new byte[length];
                                System.arraycopy(dst, 0, buffer, 0, length);

                                remainLength = Byte.toUnsignedInt((byte) (buffer[0] ^ token));
                                // With the 255 marker, bytes 1 to 4 hold the length high byte
                                // first, so bytes 00 00 01 2C (after XOR) give 300.
                                if (remainLength == 255) {
                                    remainLength = 0;
                                    remainLength += Byte.toUnsignedInt((byte) (buffer[1] ^ token)) << 24;
                                    remainLength += Byte.toUnsignedInt((byte) (buffer[2] ^ token)) << 16;
                                    remainLength += Byte.toUnsignedInt((byte) (buffer[3] ^ token)) << 8;
                                    remainLength += Byte.toUnsignedInt((byte) (buffer[4] ^ token));
                                } else {
                                    // Keeps the payload bytes read along with the header so they
                                    // are passed on first, still masked, like the rest.
                                    bodyLength = new byte[length - 1];
                                    System.arraycopy(buffer, 1, bodyLength, 0, length - 1);
                                }
                                // A zero length is skipped here without calling receivePackage.
                                if (remainLength <= 0) continue;
                            }
                            byte[] bytes;
                            // Payload still to read: for length 10 with 4 bytes already read, 6
                            // remain; with the 255 marker, all of remainLength.
                            int length = remainLength - (((bodyLength == null) ? 0 : bodyLength.length));
                            // Reads at most what the frame still needs, and otherwise up to
                            // max(available, 2048); the read may return fewer bytes, which the
                            // next pass picks up because remainLength stays positive.
                            byte[] dst = new byte[Math.min(length, Math.max(inputStream.available(), 2 * 1024))];
                            int len = dst.length == 0 ? 0 : inputStream.read(dst);
                            if (len < 0) continue;
                            bytes = new byte[len];
                            System.arraycopy(dst, 0, bytes, 0, len);
                            byte[] allBytes = null;
                            // The early payload bytes must come before the newly read ones, since
                            // receivePackage consumes bytes in order.
                            if (bodyLength != null) {
                                allBytes = ArrayUtil.byteMerger(bodyLength, bytes);
                                receivePackage(allBytes);
                            } else {
                                receivePackage(bytes);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                LogUtil.INSTANCE.addLog(tag + "socket接收失败", e.getMessage());
                // Any read failure, including end of stream in readFully or a read timeout, closes
                // the whole connection.
                if (socket == readSocket) disconnect();
            } catch (Exception e) {
                if (socket == readSocket) disconnect();
                Log.i(tag, "createReadThread");
                e.printStackTrace();
            }
        };
        readThread = new Thread(r);
        readThread.start();
    }

    /**
     * Sends queued messages in order, one per loop pass. It stops when the socket is closed or
     * outputStream is cleared, and a write error calls disconnect().
     */
    private synchronized void createWriteThread() {
        Runnable r = () -> {
            while (isConnected() && outputStream != null) {
                try {
                    String data = mQueue.poll();
                    // When the queue is empty or the token is still 0, it sleeps 1 ms and polls
                    // again.
                    if (data != null && token != 0) {
                        // Messages containing "crypt_token" are written as raw bytes with no
                        // header or XOR mask; everything else goes through sendPackage.
                        if (data.contains("crypt_token")) {
                            outputStream.write(data.getBytes());
                        } else {
                            outputStream.write(sendPackage(data.getBytes()));
                        }
                        outputStream.flush();
                    } else {
                        try {
                            Thread.sleep(1);
                        } catch (Exception ignore) {
                        }
                    }
                } catch (Exception e) {
                    Log.i(tag, "createWriteThread");
                    e.printStackTrace();
                    disconnect();
                }
            }
        };
        writeThread = new Thread(r);
        writeThread.start();
    }

    /**
     * Does nothing while disconnected; otherwise only queues the message, so the actual write
     * happens later on the write thread.
     */
    public void send(String data) {
        if (!isConnected()) {
            return;
        }
        mQueue.offer(data);
        if (tag.equals("gameSocket")) {
            ZLog.i(tag, "发送请求：" + data);
        }
        // Heartbeat messages are not logged here, because they go out every 5 s.
        if (!data.equals(heartSendData)) {
            ZLog.i(tag, "发送请求: " + address + "\n" + data);
            LogUtil.INSTANCE.addLog("发送请求", data);
        }
    }

    /**
     * Writes on its own thread without the queue or the token check. With token 0, sendPackage
     * adds no header and XOR with 0 leaves the bytes as they are, so the data goes out plain. It
     * needs outputStream to be set, so connect must have succeeded first.
     */
    public void beforeLogin(String data) {
        new Thread(() -> {
            try {
                if (data.contains("crypt_token")) {
                    outputStream.write(data.getBytes());
                } else {
                    outputStream.write(sendPackage(data.getBytes()));
                }
                outputStream.flush();
                LogUtil.INSTANCE.addLog("发送请求", data);
            } catch (Exception e) {
                LogUtil.INSTANCE.addLog("发送失败", e.getMessage());
                e.printStackTrace();
                disconnect();
            }
        }).start();
    }

    /**
     * Starts only one timer per connection; disconnect() and resetConnect() clear hearBeatTimer so
     * the next connection can start one again.
     */
    public synchronized void initHeartTimer() {
        if (hearBeatTimer != null) return;
        hearBeatTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The counter goes up on every tick, even while the token is 0 and nothing is
                // sent. With ticks at 50 ms, 5.05 s and 10.05 s and no reply, the third tick gives
                // 3 > 2 and closes the connection.
                if (sendTimes.incrementAndGet() > 2) {
                    isUnRespond = true;
                    Log.i(tag, "心跳包无响应，重启socket");
                    LogUtil.INSTANCE.addLog("心跳包无响应，重启socket", "");
                    disconnect();
                } else {
                    isUnRespond = false;
                    if (token != 0) {
                        send(heartSendData);
                    }
                }
            }
        };
        // First tick after 50 ms, then one every 5000 ms.
        hearBeatTimer.schedule(task, 50, 5000);
    }

    public synchronized boolean isConnected() {
        return socket != null && !socket.isClosed() && socket.isConnected();
    }

    /**
     * Resets token, frame state, heartbeat count and the queue, stops both timers, closes the
     * streams and socket, then calls disconnectedCallback. The threads are interrupted, but they
     * end mostly because isConnected() turns false once socket is null.
     */
    public synchronized void disconnect() {
        if (isResetting) {
            return;
        }
        token = 0;
        remainLength = 0;
        sendTimes.set(0);
        mQueue.clear();
        try {
            // Interrupting only wakes the 1 ms sleeps; the loops end on their isConnected()
            // checks.
            if (writeThread != null) {
                writeThread.interrupt();
                writeThread = null;
            }
            if (readThread != null) {
                readThread.interrupt();
                readThread = null;
            }
            if (hearBeatTimer != null) {
                hearBeatTimer.purge();
                hearBeatTimer.cancel();
                hearBeatTimer = null;
            }
            if (delayStartHeartTimer != null) {
                delayStartHeartTimer.purge();
                delayStartHeartTimer.cancel();
                delayStartHeartTimer = null;
            }
            if (socket != null) {
                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
                socket.close();
                socket = null;
            }
            // Reached only if closing the streams and socket threw nothing; an exception jumps to
            // the catch, and no callback is made.
            if (disconnectedCallback != null) {
                Log.i(tag, "disconnect");
                disconnectedCallback.callback(new IOException("断开连接"), tag, address);
            } else {
                Log.i(tag, "disconnectedCallback is null");
            }
        } catch (Exception e) {
            Log.i(tag, "disconnect");
            e.printStackTrace();
        }
    }

    /**
     * Closes the current socket without calling disconnectedCallback, then reconnects. Timers are
     * cancelled and token is set to 0, so a token must be set again after the new connection.
     */
    public void resetConnect(final String host, final int port) {
        token = 0;
        try {
            // Set before the streams close, so threads failing on the closed socket find
            // disconnect() blocked.
            isResetting = true;
            sendTimes.set(0);
            if (hearBeatTimer != null) {
                hearBeatTimer.purge();
                hearBeatTimer.cancel();
                hearBeatTimer = null;
            }
            if (delayStartHeartTimer != null) {
                delayStartHeartTimer.purge();
                delayStartHeartTimer.cancel();
                delayStartHeartTimer = null;
            }
            if (socket != null) {
                if (socket.isConnected()) {
                    socket.shutdownInput();
                    socket.shutdownOutput();
                }
                if (outputStream != null) {
                    outputStream.close();
                    outputStream = null;
                }
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
                socket.close();
                socket = null;
            }
            // connect() returns as soon as its thread starts, so isResetting is cleared before the
            // new socket connects.
            connect(host, port);
            isResetting = false;
        } catch (Exception e) {
            connect(host, port);
            isResetting = false;
            Log.i(tag, "resetConnect");
            e.printStackTrace();
        }
    }

    /**
     * Builds a frame, the reverse of the header parsing in the read thread. It changes the given
     * array in place, which callers make fresh each time with getBytes().
     */
    private byte[] sendPackage(byte[] dataOrigin) {
        int i;
        int len = dataOrigin.length;
        for (i = 0; i < len; i++) {
            // Each payload byte is XORed with the token's low byte; with token 0 the bytes stay
            // the same.
            dataOrigin[i] ^= (byte) token;
        }
        byte[] dataLength = new byte[0];
        // No header unless the token is positive. Lengths under 255 take one byte, e.g. 10 ^ 0x21
        // = 0x2B. Longer payloads get the 255 marker and four length bytes, high byte first, all
        // XORed too.
        if (token > 0) {
            if (len < 255) {
                dataLength = new byte[]{(byte) ((byte) len ^ (byte) token)};
            } else {
                dataLength = new byte[]{
                        (byte) ((byte) 255 ^ (byte) token),
                        (byte) ((byte) (len >> 24) ^ (byte) token),
                        (byte) ((byte) (len >> 16) ^ (byte) token),
                        (byte) ((byte) (len >> 8) ^ (byte) token),
                        (byte) ((byte) (len & 255) ^ (byte) token)
                };
            }
        }
        return ArrayUtil.byteMerger(dataLength, dataOrigin);
    }

    /**
     * Payload bytes still owed for the frame being read; the read thread sets it from a header and
     * receivePackage counts it down.
     */
    private int remainLength = 0;
    private final StringBuilder sb = new StringBuilder();
    /**
     * Unmasked bytes of the current frame, collected across reads until remainLength reaches 0.
     */
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    /**
     * Unmasks at most remainLength bytes of the chunk and adds them to pending. When the frame is
     * complete, it decodes the text and treats it as a heartbeat reply or as a message for
     * receivedCallback. Any bytes left in the chunk after that are not handled, because
     * remainLength is 0 and the loop then takes no more bytes.
     */
    private synchronized void receivePackage(byte[] dataReceive) {
        int pos = 0;
        byte[] attachDataOrigin;
        String data;
        while (isConnected()) {
            if (pos >= dataReceive.length) {
                return;
            }
            // Takes no more than the frame still needs: with remainLength 6 and a 10-byte chunk, c
            // is 6.
            int c = Math.min(remainLength, dataReceive.length - pos);
            attachDataOrigin = new byte[c];
            int j = 0;
            for (int i = pos; j < c; j++) {
                attachDataOrigin[j] = (byte) (dataReceive[i++] ^ (byte) token);
            }
            pending.write(attachDataOrigin, 0, c);

            remainLength -= c;
            pos += c;
            if (remainLength <= 0) {
                // Bytes become a String with the platform default charset, not UTF-8 as in the raw
                // mode.
                data = new String(pending.toByteArray());
                pending.reset();
                sb.append(decode(data));
                // An empty decoded frame is treated as a broken connection.
                if (sb.length() == 0) {
                    disconnect();
                    return;
                }
                // Spaces are removed from the received text before comparing, but not from
                // heartReceiveData.
                if (heartReceiveData.equals(sb.toString().replaceAll(" ", ""))) {
                    sendTimes.set(0);
                    if (tag.equals("gameSocket")) {
                        ZLog.i(tag, "接收到数据: " + address + "\n" + sb);
                    }
                    // The first heartbeat reply after connect() is the point at which success is
                    // reported.
                    if (connectedCallback != null && !isSendConnectSuccess) {
                        isSendConnectSuccess = true;
                        connectedCallback.callback(true, address, tag);
                        LogUtil.INSTANCE.addLog(tag + ":socket连接成功", address);
                    }
                } else {
                    if (receivedCallback != null) {
                        ZLog.i(tag, "接收到数据: " + address + "\n" + sb);
                        receivedCallback.callback(sb.toString(), tag);
                    }
                }
                sb.setLength(0);
                remainLength = 0;
            }
        }
    }

    /**
     * Blocks until exactly len bytes are read or the read timeout fires. It returns len, and
     * throws when the stream ends first.
     */
    private int readFully(byte[] b, int off, int len) throws IOException {
        int n = 0;
        while (n < len) {
            int r = inputStream.read(b, off + n, len - n);
            if (r < 0) throw new IOException("end of stream");
            n += r;
        }
        return n;
    }

    private String decode(String unicodeStr) {
        if (unicodeStr == null) return null;
        StringBuilder retBuf = new StringBuilder();
        int maxLoop = unicodeStr.length();
        for (int i = 0; i < maxLoop; i++) {
            if (unicodeStr.charAt(i) == '\\') {
                if (i < maxLoop - 5 && (unicodeStr.charAt(i + 1) == 'u' || unicodeStr.charAt(i + 1) == 'U'))
                    try {
                        retBuf.append((char) Integer.parseInt(unicodeStr.substring(i + 2, i + 6), 16));
                        i += 5;
                    } catch (NumberFormatException localNumberFormatException) {
                        retBuf.append(unicodeStr.charAt(i));
                    }
                else
                    retBuf.append(unicodeStr.charAt(i));
            } else {
                retBuf.append(unicodeStr.charAt(i));
            }
        }
        return retBuf.toString();
    }

    public void setConnectedCallback(OnServerConnectedCallbackBlock completion) {
        this.connectedCallback = completion;
    }

    public void setDisconnectedCallback(OnServerDisconnectedCallbackBlock completion) {
        this.disconnectedCallback = completion;
    }

    public void setReceivedCallback(OnReceiveCallbackBlock completion) {
        this.receivedCallback = completion;
    }

    public void removeCallback() {
        this.connectedCallback = null;
        this.receivedCallback = null;
        this.disconnectedCallback = null;
    }

    /**
     * Note the parameter order is error, tag, address, while the connected callback takes address
     * before tag.
     */
    public interface OnServerDisconnectedCallbackBlock {
        void callback(Exception error, String tag, String address);
    }

    /**
     * Called with false on a failed or errored connect, and with true at most once per connect, on
     * the first heartbeat reply.
     */
    public interface OnServerConnectedCallbackBlock {
        void callback(boolean isSuccess, String address, String tag);
    }

    public interface OnReceiveCallbackBlock {
        void callback(String msg, String tag);
    }

    /**
     * Starts the heartbeat at once if it is not running; with a nonzero token, queued messages
     * begin to flow on the write thread.
     */
    public void setToken(int token) {
        this.token = token;
        if (hearBeatTimer == null) {
            initHeartTimer();
        }
    }
}
