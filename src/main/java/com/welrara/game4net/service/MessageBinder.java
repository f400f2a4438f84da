/*
 * A binder that keeps a non-blocking NIO socket channel to a settable server, splits the incoming
 * byte stream into length-prefixed frames, decodes each one with PacketHandler and hands the
 * Packet to registered listeners on a dedicated thread. startToConnection stops any running reader
 * by closing its selector, opens a new channel registered for reads, then starts a new reader. A
 * frame begins with a 4-byte big-endian int giving its full length, header included; receiveMsg
 * gathers bytes in msgBuffer across reads until that length is reached. Read failures reach
 * listeners as connError(-1), send failures as connError with the packet's operate code.
 */
package com.welrara.game4net.service;

import android.os.Binder;

import com.welrara.game4net.util.PacketHandler;
import com.welrara.lorrodor.util.Log4JHSS;
import com.lorrodor.codec.Packet;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class MessageBinder extends Binder {
	private final String TAG = this.getClass().getSimpleName();
	/**
	 * Defaults; the setters at the end change them, taking effect on the next startToConnection.
	 */
	private String Remote_Addr = "192.168.1.88";// 服务器IP地址
	private int Remote_Port = 9999;// 服务器端口号

	private final int CONN_ERROR_CODE = -1;
	private NIOConnNetLocalService nioLocalService;
	public interface IDataReceive {
		public void dataReceive(Packet packet);
		/**
		 *	出错处理
		 * @param operateCode 出错的包operateCode
		 */
		public void connError(int operateCode);
	}
	protected SocketChannel socketChannel = null;
	private Selector mSelector;
	
	private ArrayList<IDataReceive> dataReceiveArrayList = new ArrayList<IDataReceive>();
	
	private Thread receiverThread = null;

	public MessageBinder(NIOConnNetLocalService nioLocalService){
		this.nioLocalService = nioLocalService;
	}
	
	public NIOConnNetLocalService getService(){
		return this.nioLocalService;
	}
	
	/**
	 * The old reader is stopped first so no thread is still selecting on the selector that
	 * ConnectToServer replaces; a failed connect is only logged and listeners are not told.
	 */
	public void startToConnection() {
		try {
			closeReceiverThread();
			ConnectToServer();
			startReceiverThread();
		} catch (IOException e) {
			Log4JHSS.v(TAG, "start to connection fail");
		}
	}
	
	private void ConnectToServer() throws IOException {
		// open(address) connects in blocking mode, so the caller waits here until the server
		// accepts or the connect fails.
		socketChannel = SocketChannel.open(new InetSocketAddress(Remote_Addr,
				Remote_Port));
		socketChannel.configureBlocking(false);
		mSelector = Selector.open();
		// Must follow configureBlocking(false), since registering a blocking channel with a
		// selector throws IllegalBlockingModeException.
		socketChannel.register(mSelector, SelectionKey.OP_READ);
	}

	private void closeReceiverThread() {
		// Closing the selector makes the reader's select() throw ClosedSelectorException so its
		// loop breaks; this retries every 10 ms until the thread has died, and returns at once
		// when there is none.
		while (receiverThread != null && receiverThread.isAlive()) {
			try {
				mSelector.close();
				Thread.sleep(10);
			} catch (Exception e) {

			}
		}
	}

	private void closeSocketChannel() {
		try {
			if (socketChannel != null)
				socketChannel.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 消息长度,直到完全接收到一个完整的数据包(没有 粘包,分包 的情况)
	// 这是TCP的固有特性,所以为了保证数据完整性,要使用类似以上的方法，用按固定长度的方式(将frame的长度前置入包头)循环接收
	private int msgLen = 0;
	/**
	 * rBuffer takes each raw read of up to 1024 bytes; msgBuffer holds the frame being assembled,
	 * 4096 bytes unless a longer frame has replaced it.
	 */
	private ByteBuffer rBuffer = ByteBuffer.allocate(1024);
	private ByteBuffer msgBuffer = ByteBuffer.allocate(1024 * 4);
	
	private void receiveMsg(SelectionKey key) throws IOException {
		SocketChannel channel = (SocketChannel) key.channel();

		rBuffer.clear(); 
		int len = channel.read(rBuffer);
		if (len < 0) throw new IOException("closed by server");
		// The read leaves the position after the data; rewinding to 0 lets get() start at the
		// first byte, and len, not the limit, bounds how many are taken.
		rBuffer.position(0); //this step is necessary
		while (len > 0) {
			byte b = rBuffer.get();
			len--;
			msgBuffer.put(b);

			// Example: header bytes 00 00 00 10 give msgLen 16, so 12 payload bytes follow;
			// anything after the 16th byte belongs to the next frame.
			if (msgLen == 0 && msgBuffer.position() >= 4) {
				msgLen = msgBuffer.getInt(0);
				// 当传过来包的长度大于缓冲的长度，则再开后一个足够的buff
				if (msgLen > msgBuffer.capacity()) {
					// For msgLen 10000 the 4 header bytes move into a 10000-byte buffer, which
					// stays in use for later frames since clear() keeps its capacity.
					ByteBuffer newBuff = ByteBuffer.allocate(msgLen); 
					newBuff.put(msgBuffer.array(), 0, msgBuffer.position());
					msgBuffer = newBuff;
				}
			}
			// 当已经获得整个数据包后，开始处理数据
			if (msgLen > 0 && msgBuffer.position() == msgLen) {
				msgBuffer.position(0);
				msgBuffer.getInt(); // position forward 4
				byte[] payload = new byte[msgLen - 4];
				msgBuffer.get(payload);
				msgBuffer.clear();
				msgLen = 0;
				Packet packet = null;
				try {
					// A decode failure drops only this frame; the framing has already consumed its
					// bytes, so later frames stay aligned.
					packet = PacketHandler.decode(payload);
				}catch(Exception e){
					System.out.println("decode packet error!");
				}
				if(packet != null){
					try{
						// Iterates over a copy, so listeners may register or unregister inside
						// their callbacks; an exception from one listener skips the rest for this
						// packet only.
						for (IDataReceive receive : receivers()) {
							if (receive != null){
								receive.dataReceive(packet);
							}else{
								unregisterDataReceive(receive);
							}
						}
					}catch(Exception e){
						System.out.println("handle packet error!");
					}
				}
			}
		}
	}
	
	private void sendConnErrorMsg(int operateCode){
		try{
			for (IDataReceive receive : receivers()) {
				if (receive != null){
					receive.connError(operateCode);
				}else{
					unregisterDataReceive(receive);
				}
			}
		}catch(Exception e){
			
		}
	}

	private void startReceiverThread() {
		closeReceiverThread();
		try {
			if (mSelector == null || !mSelector.isOpen())
				mSelector = Selector.open();
		} catch (IOException e) {

		}
		receiverThread = new Thread("msg_receiver") {
			public void run() {
				while (true) {
					try {
						// select() blocks until the channel is readable and returns 0 when woken
						// with nothing ready.
						if (mSelector.select() > 0) {
							Set<SelectionKey> set = mSelector.selectedKeys();
							Iterator<SelectionKey> its = set.iterator();
							SelectionKey key;
							while (its.hasNext()) {
								key = its.next();
								if (key.isReadable()) {
									receiveMsg(key);
								}
							}
							// select() counts only keys newly added to the selected set, so a key
							// left here would not make it return above 0 again.
							set.clear();
						}
					} catch (ClosedSelectorException e) {
						// 主动关闭selector,则退出线程
						Log4JHSS.v(TAG, "Msg Receiver ClosedSelectorException!");
						break;
					} catch (IOException e) {
						// Covers the "closed by server" case from receiveMsg; listeners get -1 and
						// the thread ends without reconnecting.
						Log4JHSS.v(TAG, "Msg Receiver IO exception !");
						sendConnErrorMsg(CONN_ERROR_CODE);
						break;
					} catch (Exception e) { // 抓取其它的异常错误，防止线程提早的退出
						Log4JHSS.v(TAG, "Msg Receiver other exception :"
								+ e.getClass().getName());
					}
				}
			}
		};
		receiverThread.start();
	}

	public void SendMessageToServer(Packet packet) throws Exception{
		ByteBuffer byteBuffer = null;
		try {
			byteBuffer = PacketHandler.encode(packet);
			// A non-blocking write may accept only part of the buffer, so it repeats until all is
			// written; exceptions other than IOException reach the caller.
			while (byteBuffer.hasRemaining()) {
				socketChannel.write(byteBuffer);
			}
		} catch (IOException e) {
			sendConnErrorMsg(packet.getOperateCode());
		}
	}

	// 当退出service的时候，要调用此方法
	public void close() {
		closeReceiverThread();
		closeSocketChannel();
	}
	
	public boolean isConnectedToServer(){
		if(socketChannel != null && socketChannel.isConnected()){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean isStarted(){
		if(isConnectedToServer()&&isReceiverThreadRunning())
			return true;
		else
			return false;
	}
	
	private boolean isReceiverThreadRunning(){
		if(receiverThread!=null&&receiverThread.isAlive())
			return true;
		else 
			return false;
	}
	
	/**
	 * Returns a snapshot taken under the lock, so dispatch never iterates the live list.
	 */
	private ArrayList<IDataReceive> receivers() {
		synchronized (dataReceiveArrayList) {
			return new ArrayList<IDataReceive>(dataReceiveArrayList);
		}
	}

	public void registerDataReceive(IDataReceive receive) {
		synchronized (dataReceiveArrayList) {
			// Duplicates, judged by equals, are ignored.
			if(!dataReceiveArrayList.contains(receive))
				dataReceiveArrayList.add(receive);
		}
	}

	public void unregisterDataReceive(IDataReceive receive) {
		synchronized (dataReceiveArrayList) {
			dataReceiveArrayList.remove(receive);
		}
	}

	public void setRemote_Addr(String remote_Addr) {
		Remote_Addr = remote_Addr;
	}

	public void setRemote_Port(int remote_Port) {
		Remote_Port = remote_Port;
	}

}
