/*
 * Creates ordinary sockets through the platform's default factory and shrinks each one's send and
 * receive buffers to bufferSize before handing it back. Each of the five createSocket overloads
 * forwards its arguments unchanged to the delegate and passes the result through restrict, so the
 * cap applies however the caller asks for a socket.
 */
package com.zaltador.mrtomato.api

import java.net.InetAddress
import java.net.Socket
import javax.net.SocketFactory

/**
 * Plain sockets whose send and receive buffers are capped at [bufferSize] bytes, so upload
 * progress follows what has really been sent.
 */
class RestrictedSocketFactory(private val bufferSize: Int) : SocketFactory() {

    private val delegate: SocketFactory = getDefault()

    override fun createSocket(): Socket =
        delegate.createSocket().restrict()

    override fun createSocket(host: String?, port: Int): Socket =
        delegate.createSocket(host, port).restrict()

    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket =
        delegate.createSocket(host, port, localHost, localPort).restrict()

    override fun createSocket(host: InetAddress?, port: Int): Socket =
        delegate.createSocket(host, port).restrict()

    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket =
        delegate.createSocket(address, port, localAddress, localPort).restrict()

    /**
     * The no-argument overload gets these sizes before it connects, the others only after the
     * delegate has connected; java.net.Socket rejects a bufferSize of zero or less with
     * IllegalArgumentException.
     */
    private fun Socket.restrict(): Socket = apply {
        sendBufferSize = bufferSize
        receiveBufferSize = bufferSize
    }
}
