package org.apache.mina.transport.socket.nio;

import android.net.Network;

import java.net.SocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Collection;
import java.util.Iterator;

import org.apache.mina.core.polling.AbstractPollingIoConnector;
import org.apache.mina.core.service.IoProcessor;
import org.apache.mina.core.service.TransportMetadata;
import org.apache.mina.transport.socket.DefaultSocketSessionConfig;
import org.apache.mina.transport.socket.SocketSessionConfig;

/**
 * TCP connector whose sockets go out through a chosen Android network (the device's Wi-Fi), even
 * when another network is the default one.
 */
public final class EzLynkNioSocketConnector extends AbstractPollingIoConnector<NioSession, SocketChannel> {

    private volatile Selector selector;

    private volatile Network network;

    public EzLynkNioSocketConnector() {
        super(new DefaultSocketSessionConfig(), NioProcessor.class);
        ((DefaultSocketSessionConfig) getSessionConfig()).init(this);
    }

    /**
     * Network the next connections are bound to; null leaves them on the default network.
     */
    public void setNetwork(Network network) {
        this.network = network;
    }

    @Override
    protected void init() throws Exception {
        selector = Selector.open();
    }

    @Override
    protected void destroy() throws Exception {
        if (selector != null) {
            selector.close();
        }
    }

    @Override
    public TransportMetadata getTransportMetadata() {
        return NioSocketSession.METADATA;
    }

    @Override
    public SocketSessionConfig getSessionConfig() {
        return (SocketSessionConfig) sessionConfig;
    }

    @Override
    protected SocketChannel newHandle(SocketAddress localAddress) throws Exception {
        SocketChannel channel = SocketChannel.open();
        try {
            if (localAddress != null) {
                channel.socket().bind(localAddress);
            }
            Network network = this.network;
            if (network != null) {
                network.bindSocket(channel.socket());
            }
            channel.configureBlocking(false);
            return channel;
        } catch (Exception e) {
            channel.close();
            throw e;
        }
    }

    @Override
    protected boolean connect(SocketChannel handle, SocketAddress remoteAddress) throws Exception {
        return handle.connect(remoteAddress);
    }

    @Override
    protected boolean finishConnect(SocketChannel handle) throws Exception {
        if (handle.finishConnect()) {
            SelectionKey key = handle.keyFor(selector);
            if (key != null) {
                key.cancel();
            }
            return true;
        }
        return false;
    }

    @Override
    protected NioSession newSession(IoProcessor<NioSession> processor, SocketChannel handle) {
        return new NioSocketSession(this, processor, handle);
    }

    @Override
    protected void close(SocketChannel handle) throws Exception {
        SelectionKey key = handle.keyFor(selector);
        if (key != null) {
            key.cancel();
        }
        handle.close();
    }

    @Override
    protected void wakeup() {
        selector.wakeup();
    }

    @Override
    protected int select(int timeout) throws Exception {
        return selector.select(timeout);
    }

    @Override
    protected Iterator<SocketChannel> selectedHandles() {
        return new ChannelIterator(selector.selectedKeys());
    }

    @Override
    protected Iterator<SocketChannel> allHandles() {
        return new ChannelIterator(selector.keys());
    }

    @Override
    protected void register(SocketChannel handle, ConnectionRequest request) throws Exception {
        handle.register(selector, SelectionKey.OP_CONNECT, request);
    }

    @Override
    protected ConnectionRequest getConnectionRequest(SocketChannel handle) {
        SelectionKey key = handle.keyFor(selector);
        if (key == null || !key.isValid()) {
            return null;
        }
        return (ConnectionRequest) key.attachment();
    }

    private static final class ChannelIterator implements Iterator<SocketChannel> {
        private final Iterator<SelectionKey> keys;

        ChannelIterator(Collection<SelectionKey> keys) {
            this.keys = keys.iterator();
        }

        @Override
        public boolean hasNext() {
            return keys.hasNext();
        }

        @Override
        public SocketChannel next() {
            return (SocketChannel) keys.next().channel();
        }

        @Override
        public void remove() {
            keys.remove();
        }
    }
}
