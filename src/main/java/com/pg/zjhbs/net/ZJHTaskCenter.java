/*
 * Keeps one TCP connection per instance, using a background connect thread, a polling read thread
 * and a write thread that drains a queue. Outgoing text is queued by send and, once a nonzero
 * token is set, written either raw or XOR-masked with the token's low byte behind a one- or
 * five-byte length header. Incoming bytes are delivered as UTF-8 chunks, or, when a key bean is
 * set, unmasked and reassembled into frames by receivePackage. A timer started by setToken sends
 * heartbeats every five seconds and disconnects after three ticks without a matching reply, and
 * the first heartbeat reply is what reports a successful connection. disconnect resets the shared
 * token, frame state and queue, stops the timer and threads, and closes the socket.
 */
package com.pg.zjhbs.net;

import com.pg.zjhbs.model.DelayEvent;
import com.pg.zjhbs.model.KeyBean;
import com.pg.zjhbs.model.ZJHNoNetWorkEvent;
import com.pg.zjhbs.util.LogUtil;
import com.sd02.common.app.App;
import com.sd02.common.event.EventBusHelper;
import com.sd02.common.util.ArrayUtil;
import com.sd02.common.util.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class ZJHTaskCenter {

    // 心跳连续发送次数
    private final AtomicInteger sendTimes = new AtomicInteger(0);
    // 心跳定时器
    private volatile Timer hearBeatTimer;
    // socket读取线程
    private volatile Thread readThread, // socket写入线程
            writeThread;
    // 是否未响应
    public boolean isUnRespond;
    // 连接结果回调
    private OnServerConnectedCallbackBlock connectedCallback;
    // 连接断开回调
    private OnServerDisconnectedCallbackBlock disconnectedCallback;
    // 接收监听回调
    private OnReceiveCallbackBlock receivedCallback;
    // 读数据流
    private InputStream inputStream;
    // 写数据流
    private OutputStream outputStream;
    /**
     * In the length-prefixed mode, the number of frame bytes still expected; the read thread sets
     * it from a header and receivePackage counts it down, and zero marks the frame end.
     */
    private int remainLength = 0;
    // 单次读取的最大字节数
    private static final int READ_BUFFER_SIZE = 2048;
    // 写入数据队列
    private final LinkedBlockingQueue<String> mQueue = new LinkedBlockingQueue<>();
    /**
     * Holds the decoded text of the finished frame; it is cleared after each frame is dispatched.
     */
    private final StringBuilder sb = new StringBuilder();
    /**
     * Collects the unmasked bytes of the current frame across several reads until remainLength
     * reaches zero.
     */
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    public volatile Socket socket;
    /**
     * Makes the success callback fire at most once per connect call; connect resets it to false.
     */
    private boolean isSendConnectSuccess;

    /**
     * Stops a second connect from starting while the background connect thread is still running.
     */
    private volatile boolean isConnecting = false;
    public String tag;// 任务的标识
    /**
     * Time the last heartbeat was queued, used to measure the round-trip delay when its reply
     * arrives.
     */
    private long headerSendTime = 0;
    /**
     * Last delay reported, so an event is posted only when the measured value changes.
     */
    private long delay = 0;
    private final String heartSendData;
    private final String heartReceiveData;

    /**
     * heartSendData is the text queued on each tick; heartReceiveData is compared with incoming
     * frames, spaces removed, to recognize the reply.
     */
    public ZJHTaskCenter(String tag, String heartSendData, String heartReceiveData) {
        this.tag = tag;
        this.heartSendData = heartSendData;
        this.heartReceiveData = heartReceiveData;
    }

    private KeyBean keyBean;// 不为空时按带长度头的加密协议解析数据

    public void setKeyBean(KeyBean keyBean) {
        this.keyBean = keyBean;
    }

    /**
     * Mask key, of which only the low byte is XORed into data; zero means unset, and then the
     * write thread holds queued messages and the timer skips heartbeats.
     */
    private volatile int token; // 连接加密参数
    /**
     * The latest connect target as ip:port, passed to the connect and disconnect callbacks.
     */
    private String address;

    /**
     * Returns at once, posting a no-network event if the device is offline or doing nothing if a
     * connect is in progress; the socket work runs on a new thread.
     */
    public synchronized void connect(final String ip, final int port) {
        isSendConnectSuccess = false;
        if (!NetworkUtils.isNetworkConnected(App.getInstance())) {
            EventBusHelper.post(new ZJHNoNetWorkEvent(), false);
            return;
        }
        if (isConnecting) {
            return;
        }
        isConnecting = true;
        new Thread(() -> {
            try {
                // Any previous socket is closed before a new one is created.
                if (socket != null) {
                    socket.close();
                    socket = null;
                }
                address = ip + ":" + port;
                socket = new Socket();
                socket.setTcpNoDelay(true);
                InetSocketAddress inetSocketAddress = new InetSocketAddress(ip, port);
                // Waits at most 4000 ms for the TCP handshake; the 20000 ms read timeout then
                // makes a blocking read throw if no data arrives.
                socket.connect(inetSocketAddress, 4000);
                socket.setSoTimeout(20000);
                Thread.sleep(500);
                // Success here only starts the I/O threads; the success callback is deferred to
                // the first heartbeat reply in receivePackage, while a failure is reported right
                // away.
                if (isConnected()) {
                    outputStream = socket.getOutputStream();
                    inputStream = socket.getInputStream();
                    createReadThread();
                    createWriteThread();
                } else {
                    if (connectedCallback != null) {
                        connectedCallback.callback(false, address, tag);
                    }
                }
            } catch (Exception e) {
                if (connectedCallback != null) {
                    connectedCallback.callback(false, address, tag);
                }
                e.printStackTrace();
            } finally {
                isConnecting = false;
            }
        }).start();
    }

    /**
     * 创建读取 socket 数据线程
     */
    private synchronized void createReadThread() {
        Runnable readRunnable = () -> {
            try {
                // Polls available() and sleeps 1 ms when nothing is buffered, so the connection
                // state is rechecked between reads; the loop ends once disconnect nulls the stream
                // or the socket closes.
                while (inputStream != null && isConnected()) {
                    if (inputStream.available() != 0) {
                        // Without a key bean there is no framing: each read of up to 2048 bytes is
                        // decoded as UTF-8 and delivered as its own message.
                        if (keyBean == null) {
                            // 不需要解密的情况
                            byte[] readArray = new byte[READ_BUFFER_SIZE];
                            int len = inputStream.read(readArray);
                            if (len <= 0) {
                                continue;
                            }
                            byte[] buffer = new byte[len];
                            System.arraycopy(readArray, 0, buffer, 0, len);
                            String message = new String(buffer, StandardCharsets.UTF_8);
                            if (receivedCallback != null) {
                                receivedCallback.callback(message, tag);
                            }
                        } else {
                            byte[] header = null;
                            // A new header is read only when the previous frame is fully consumed;
                            // otherwise this pass continues the body of the current frame.
                            if (remainLength == 0) {
                                byte[] bytes = new byte[5];
                                int len = inputStream.read(bytes, 0, 1);
                                if (len <= 0) {
                                    continue;
                                }
                                // The first header byte, unmasked, gives the body length when it
                                // is 0 to 254; for example, token 0x12 and byte 0x18 give
                                // 0x18^0x12 = 10 bytes.
                                remainLength = Byte.toUnsignedInt((byte) (bytes[0] ^ (byte) token));
                                // 255 marks a long frame whose length follows as four masked
                                // big-endian bytes; with token 0x12, the bytes 0x12 0x12 0x13 0x3E
                                // unmask to 0x0000012C = 300.
                                if (remainLength == 255) {
                                    readFully(bytes, 1, 4);
                                    remainLength = 0;
                                    remainLength += (Byte.toUnsignedInt((byte) (bytes[1] ^ (byte) token)) << 24);
                                    remainLength += (Byte.toUnsignedInt((byte) (bytes[2] ^ (byte) token)) << 16);
                                    remainLength += (Byte.toUnsignedInt((byte) (bytes[3] ^ (byte) token)) << 8);
                                    remainLength += Byte.toUnsignedInt((byte) (bytes[4] ^ (byte) token));
                                } else {
                                    header = new byte[0];
                                }

                                // A zero length, or a four-byte value with the top bit set, leaves
                                // nothing to read, so the loop goes back to read another header.
                                if (remainLength <= 0) {
                                    continue;
                                }
                            }
                            int read;
                            if (header != null) {
                                read = remainLength - header.length;
                            } else {
                                read = remainLength;
                            }
                            // Reads no more than what is left of the frame and never more than
                            // 2048 bytes, so bytes of the next frame stay in the stream for the
                            // next header read.
                            byte[] buffer = new byte[Math.min(read, READ_BUFFER_SIZE)];
                            int len = inputStream.read(buffer);
                            if (len <= 0) {
                                continue;
                            }
                            byte[] realBuffer = new byte[len];
                            System.arraycopy(buffer, 0, realBuffer, 0, len);
                            // header is an empty array after a one-byte header and null otherwise,
                            // so the merge adds no bytes here.
                            if (header != null) {
                                byte[] result = ArrayUtil.byteMerger(header, realBuffer);
                                receivePackage(result);
                            } else {
                                receivePackage(realBuffer);
                            }
                        }
                    } else {
                        try {
                            Thread.sleep(1);
                        } catch (Exception ignored) {
                        }
                    }
                }
            } catch (IOException e) {
                disconnect();
            } catch (Exception e) {
                disconnect();
                e.printStackTrace();
            }
        };
        readThread = new Thread(readRunnable);
        readThread.start();
    }

    /**
     * 创建写入线程
     */
    private synchronized void createWriteThread() {
        Runnable writeRunnable = () -> {
            // Runs while the socket is connected; each pass sends at most one queued message.
            while (isConnected() && outputStream != null) {
                try {
                    // Messages wait in the queue until a nonzero token exists.
                    if (!mQueue.isEmpty() && token != 0) {
                        String message = mQueue.poll();
                        if (message != null) {
                            // Messages containing this marker go out as raw bytes with no mask or
                            // header; all others are framed by sendPackage.
                            if (message.contains("crypt_token")) {
                                outputStream.write(message.getBytes());
                            } else {
                                outputStream.write(sendPackage(message.getBytes()));
                            }
                            outputStream.flush();
                        }
                    } else {
                        try {
                            Thread.sleep(1);
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Exception e) {
                    disconnect();
                    e.printStackTrace();
                }
            }
        };

        writeThread = new Thread(writeRunnable);
        writeThread.start();
    }

    /**
     * 发数据
     *
     * @param msg 要发送的数据
     */
    public void send(String msg) {
        // Messages are dropped, not queued, while disconnected.
        if (!isConnected()) {
            return;
        }
        mQueue.offer(msg);
        // 心跳包不打印
        if (!msg.equals(heartSendData)) {
            LogUtil.INSTANCE.addLog(tag + "-发送请求", msg);
        }
    }

    /**
     * 登录前使用
     *
     * @param msg 消息
     */
    public void beforeLogin(String msg) {
        LogUtil.INSTANCE.addLog(tag + "-发送请求", msg);
        // Writes on its own thread straight to the output stream, without the queue or its wait
        // for a nonzero token; if no stream is open, the resulting exception triggers disconnect.
        new Thread(() -> {
            try {
                if (msg.contains("crypt_token")) {
                    outputStream.write(msg.getBytes());
                } else {
                    outputStream.write(sendPackage(msg.getBytes()));
                }
                outputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                disconnect();
            }
        }).start();
    }

    /**
     * The first tick comes after 1000 ms, then one every 5000 ms; with no replies, the ticks at 1
     * s and 6 s send heartbeats and the tick at 11 s sees a count of 3 and disconnects.
     */
    public synchronized void initHeartTimer() {
        if (hearBeatTimer != null) {
            return;
        }
        hearBeatTimer = new Timer();
        hearBeatTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (sendTimes.incrementAndGet() > 2) {
                    isUnRespond = true;
                    LogUtil.INSTANCE.addLog(tag + "-发送请求", "心跳包无响应，重启socket");
                    disconnect();
                } else {
                    isUnRespond = false;
                    // The tick counts even without a token, so while the token stays zero the
                    // connection is still dropped on the third tick.
                    if (token != 0) {
                        send(heartSendData);
                        headerSendTime = System.currentTimeMillis();
                    }
                }
            }
        }, 1000, 5000);
    }

    public synchronized boolean isConnected() {
        return socket != null && !socket.isClosed() && socket.isConnected();
    }

    /**
     * 停止
     */
    public synchronized void disconnect() {
        // Resetting the token first stops the write loop and heartbeats from sending, and clearing
        // remainLength makes the next connection start at a frame header.
        token = 0;
        remainLength = 0;
        sendTimes.set(0);
        mQueue.clear();
        try {
            if (hearBeatTimer != null) {
                hearBeatTimer.purge();
                hearBeatTimer.cancel();
                hearBeatTimer = null;
            }
            // Interrupting only cuts short the 1 ms sleeps; the loops exit because the socket and
            // streams are closed and nulled below.
            if (writeThread != null) {
                writeThread.interrupt();
                writeThread = null;
            }
            if (readThread != null) {
                readThread.interrupt();
                readThread = null;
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
            // Fires on every disconnect, including heartbeat timeouts and I/O errors; the
            // exception passed is newly created here, not the original cause.
            if (disconnectedCallback != null) {
                disconnectedCallback.callback(new IOException("断开连接"), tag, address);
            } else {
                LogUtil.INSTANCE.addLog(tag, "disconnectedCallback is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * push 数据
     *
     * @param msg msg
     * @return 打包数据
     */
    private byte[] sendPackage(byte[] msg) {
        int len = msg.length;
        for (int i = 0; i < len; i++) {
            msg[i] ^= (byte) token;
        }
        byte[] header = new byte[0];
        // A token of zero or below gives no header, only the masked body.
        if (token > 0) {
            if (len < 255) {
                header = new byte[1];
                header[0] = (byte) ((byte) len ^ (byte) token);
            } else {
                header = new byte[5];
                header[0] = (byte) ((byte) 255 ^ (byte) token);
                header[1] = (byte) ((byte) (len >> 24) ^ (byte) token);
                header[2] = (byte) ((byte) (len >> 16) ^ (byte) token);
                header[3] = (byte) ((byte) (len >> 8) ^ (byte) token);
                header[4] = (byte) ((byte) (len & 0xff) ^ (byte) token);
            }
        }
        return ArrayUtil.byteMerger(header, msg);
    }

    /**
     * Loops because a single read may return fewer bytes than asked; the end of the stream throws
     * instead of leaving a partial header.
     */
    private void readFully(byte[] b, int off, int len) throws IOException {
        while (len > 0) {
            int n = inputStream.read(b, off, len);
            if (n < 0) {
                throw new IOException("EOF");
            }
            off += n;
            len -= n;
        }
    }

    /**
     * Unmasks a chunk of the current frame into pending, and when remainLength reaches zero
     * decodes the frame and dispatches it as a heartbeat reply or a message; the read thread
     * passes at most remainLength bytes.
     */
    private synchronized void receivePackage(byte[] msg) {
        int i = 0;
        while (true) {
            if (!isConnected()) {
                return;
            }
            if (i >= msg.length) {
                return;
            }
            // Takes no more than the frame still needs.
            int len = remainLength < msg.length - i ? remainLength : msg.length - i;
            byte[] realBuffer = new byte[len];
            int start = i;
            for (int j = 0; j < len; j++) {
                realBuffer[j] = (byte) (msg[j + start] ^ (byte) token);
                i++;
            }
            pending.write(realBuffer, 0, len);
            remainLength -= len;
            if (remainLength <= 0) {
                // The bytes are turned into text with the platform default charset, and then
                // backslash-u escapes are replaced by decode.
                sb.append(decode(new String(pending.toByteArray())));
                pending.reset();
                // An empty frame body ends the connection.
                if (sb.length() == 0) {
                    disconnect();
                    return;
                }
                // Spaces are stripped before comparing, so a reply differing only in spaces still
                // counts as a heartbeat reply.
                if (heartReceiveData.equals(sb.toString().replaceAll(" ", ""))) {
                    long currentTime = System.currentTimeMillis();
                    long realDelayMillis = currentTime - headerSendTime;
                    // Only the connection tagged gameSocket reports delay, and only when it
                    // changes; 40 ms after a previous 35 ms posts a DelayEvent of 40.
                    if (tag.equals("gameSocket") && realDelayMillis != delay) {// 游戏连接才上报延迟
                        EventBusHelper.post(new DelayEvent(realDelayMillis), false);
                        delay = realDelayMillis;
                    }
                    // A reply resets the miss counter, so the timer keeps the connection.
                    sendTimes.set(0);
                    // 连接成功传 ack后的回调
                    if (connectedCallback != null && !isSendConnectSuccess) {
                        isSendConnectSuccess = true;// 表示已经回应
                        connectedCallback.callback(true, address, tag);
                    }
                } else {
                    if (receivedCallback != null) {
                        receivedCallback.callback(sb.toString(), tag);
                    }
                }
                // Clears the frame state so the next bytes are read as a new header.
                sb.setLength(0);
                remainLength = 0;
            }
        }
    }

    /**
     * Replaces each backslash-u escape with four hex digits by that UTF-16 char, so the escape for
     * 0041 becomes A; the check i < length - 5 ensures all four digits exist, and an invalid
     * escape keeps its backslash and goes on.
     */
    private String decode(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char ch = str.charAt(i);
            if (ch == '\\') {
                if (i < length - 5 && (str.charAt(i + 1) == 'u' || str.charAt(i + 1) == 'U')) {
                    try {
                        sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                    } catch (NumberFormatException e) {
                        sb.append(str.charAt(i));
                        continue;
                    }
                    // Skips the u and the four digits just consumed.
                    i += 5;
                    continue;
                };
            }
            sb.append(str.charAt(i));
        }
        return sb.toString();
    }

    // 连接结果回调
    public void setConnectedCallback(OnServerConnectedCallbackBlock callback) {
        this.connectedCallback = callback;
    }

    /**
     * 断开连接回调
     *
     * @param callback callback
     */
    public void setDisconnectedCallback(OnServerDisconnectedCallbackBlock callback) {
        this.disconnectedCallback = callback;
    }

    /**
     * 接收服务器发送的数据之后回调
     *
     * @param callback callback
     */
    public void setReceivedCallback(OnReceiveCallbackBlock callback) {
        this.receivedCallback = callback;
    }

    /**
     * Clears all three callbacks; later events go unreported, and disconnect only logs that its
     * callback is missing.
     */
    public void removeCallback() {
        connectedCallback = null;
        receivedCallback = null;
        disconnectedCallback = null;
    }

    /**
     * 服务器发送回来之后，设置token，并且启动心跳
     */
    public void setToken(int token) {
        // A nonzero token releases queued writes and heartbeats; the timer starts only if none is
        // running.
        this.token = token;
        if (hearBeatTimer == null) {
            initHeartTimer();
        }
    }

    // 从服务器接受到消息时的回调
    public interface OnReceiveCallbackBlock {
        /**
         * Gets one decoded frame, or in unmasked mode one raw chunk, with the instance tag.
         */
        public void callback(String str, String tag);
    }

    // 断开连接
    public interface OnServerDisconnectedCallbackBlock {
        /**
         * Called from disconnect with the tag and the stored address.
         */
        public void callback(Exception e, String tag, String address);
    }

    // 连接结果
    public interface OnServerConnectedCallbackBlock {
        /**
         * isSuccess is true only after the first heartbeat reply, and false when the socket could
         * not be opened.
         */
        public void callback(boolean isSuccess, String address, String tag);
    }
}
