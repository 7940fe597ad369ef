/*
 * Runs a single-threaded network loop for a FeedHandler. While not stopped, it connects to host
 * and port whenever the client is disconnected and waits up to 500 ms on a Selector. For each
 * ready key it then reads available input, lets the client run, and flushes writes. stop sets the
 * volatile flag and closes the client's channel; the loop sees the flag after its current pass and
 * then closes the selector.
 */
package app.chart;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Set;

public final class SelectorLoop implements Runnable {
    public FeedHandler client;
    public volatile boolean stopped = false;
    public String host;
    public int port;
    public Selector selector;


    public void stop() {
        stopped = true;
        FeedHandler c = client;
        ChannelHandler chan = c.context;
        if (chan != null) {
            chan.close();
        }

        if (!(c.closed)) {
            c.closed = true;
        }
        c.connected = false;
    }

    public void run() {
        stopped = false;
        try {
            selector = Selector.open();
        } catch (Exception e) {
        }

        while (!stopped) {
            // A connection attempt is made on each pass while disconnected. A failure is swallowed
            // and retried after the next select.
            if (!client.connected) {
                InetSocketAddress address = new InetSocketAddress(host, port);
                try {
                    final SocketConnection sc = new SocketConnection(address, selector);
                    // The client adopts the connection and gets onConnect only when the channel
                    // has a socket.
                    if (sc.channel.socket() != null) {
                        client.context = sc;
                        System.currentTimeMillis();
                        client.onConnect();
                    }
                } catch (Exception e) {
                    // connection failed, retried on the next pass
                }
            }

            SelectionKey[] selectArray;
            try {
                // Waiting at most 500 ms means stopped is rechecked at least that often. Zero
                // ready keys skips straight to the next pass and its reconnect check.
                if (selector.select(500) <= 0) {
                    continue;
                }
                Set<SelectionKey> selKeys = selector.selectedKeys();
                // Copying the keys and then clearing the selected set means each readiness is
                // handled once.
                selectArray = (SelectionKey[]) selKeys.toArray(new SelectionKey[selKeys.size()]);
                selKeys.clear();
            } catch (IOException e) {
                continue;
            }

            for (int i = 0; i < selectArray.length; i++) {
                try {
                    SelectionKey selKey = selectArray[i];
                    if (selKey.isReadable()) {
                        // The key's attachment must be a ChannelHandler. It is read only when
                        // available() reports bytes.
                        ChannelHandler channel = (ChannelHandler) selKey.attachment();
                        try {
                            if (channel.available() > 0) {
                                channel.read();
                            }
                        } catch (Exception e) {
                        }
                    }

                    // Let the client process pending work
                    System.currentTimeMillis();
                    // client.run is called once per ready key, between read and write, even when
                    // the key was not readable.
                    client.run();

                    // isValid is checked first because the read or client.run may have cancelled
                    // the key, and isWritable throws CancelledKeyException on a cancelled key.
                    if (selKey.isValid() && selKey.isWritable()) {
                        ChannelHandler channel = (ChannelHandler) selKey.attachment();
                        try {
                            selKey.readyOps();
                            channel.write();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // An error on one key is printed, and the remaining keys are still handled.
                    e.printStackTrace();
                }
            }
        }

        // Shutting down
        try {
            selector.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public SelectorLoop(SeriesLoader context, String host, int port) {
        // This is set before any socket is created, so address lookups favour IPv4.
        System.setProperty("java.net.preferIPv6Addresses", "false");
        this.host = host;
        this.port = port;
        client = new FeedHandler(context);
    }

}
