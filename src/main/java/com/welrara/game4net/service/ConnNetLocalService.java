/*
 * Keeps one TCP connection from a bound Android service to a fixed server address and passes the
 * server's text to registered listeners. Binding returns the MessageParser binder. Its
 * receiveMessage starts a thread that opens the socket, reads UTF-8 text and gives each chunk to
 * every IDataReceive in the service's list. sendMessage writes on the same socket, and unbinding
 * closes it.
 */
package com.welrara.game4net.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.welrara.lorrodor.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;

public class ConnNetLocalService extends Service {

	/**
	 * Listeners are called on the receive thread, in the order they were registered.
	 */
	private ArrayList<IDataReceive> dataReceiveArrayList;
	private MessageParser parser;

	@Override
	public IBinder onBind(Intent intent) {
		return parser;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		parser = new MessageParser();
		dataReceiveArrayList = new ArrayList<IDataReceive>();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dataReceiveArrayList.clear();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		if (parser != null) {
			parser.close();
		}
		return super.onUnbind(intent);
	}

	public class MessageParser extends Binder {
		private final String Remote_Addr = "203.0.113.10";// 服务器IP地址
		private final int Remote_Port = 8080;// 服务器端口号
		/**
		 * Starts true, so the read loop runs only after receiveMessage clears this flag.
		 */
		private boolean stop = true;
		private volatile Socket clientSocket = null;
		private ReceiveThread mReceiveThread = null;
		private OutputStream outStream = null;
		private final String Text_Encode = "UTF-8";// 编码为UTF-8

		public MessageParser() {
		}

		/**
		 * Synchronized so the socket is created at most once. Later calls reuse it. If the
		 * connection fails, the error is printed and false is returned, so run skips its loop.
		 */
		private synchronized boolean connect() {
			if (clientSocket == null) {
				try {
					clientSocket = new Socket(Remote_Addr, Remote_Port);
				} catch (UnknownHostException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return clientSocket != null;
		}

		public void close() {
			if (mReceiveThread != null) {
				// The flag is set before the streams are closed. A read blocked on the socket
				// throws once the socket closes, and that ends the loop.
				stop = true;
				mReceiveThread.interrupt();
			}
			IOUtils.close(outStream);
			IOUtils.close(clientSocket);
		}

		private class ReceiveThread extends Thread {
			private InputStream inStream = null;
			private byte[] buf;
			private String strMsg;

			ReceiveThread(Socket socket) {
				try {
					if (socket != null && socket.isConnected())
						inStream = socket.getInputStream();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void run() {
				// The socket is usually opened here, because receiveMessage passes clientSocket
				// before any connection exists.
				if (inStream == null && connect()) {
					try {
						inStream = clientSocket.getInputStream();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				while (stop == false && inStream != null) {
					buf = new byte[512];
					int len;
					try {
						len = inStream.read(buf);
					} catch (IOException e) {
						e.printStackTrace();
						break;
					}
					// -1 means the server closed the stream, so the loop ends and the input is
					// closed.
					if (len < 0)
						break;
					try {
						// Each read becomes one message of at most 512 bytes. For example, 700
						// bytes sent at once reach listeners as at least two messages.
						strMsg = new String(buf, 0, len, Text_Encode).trim();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Iterator<IDataReceive> iIDataReceive = dataReceiveArrayList
							.iterator();
					while (iIDataReceive.hasNext()) {
						IDataReceive receive = iIDataReceive.next();
						receive.dataReceive(strMsg);
					}
				}
				IOUtils.close(inStream);
			}
		}

		public void receiveMessage() {
			mReceiveThread = new ReceiveThread(clientSocket);
			stop = false;
			mReceiveThread.start();
		}

		public void sendMessage(String msgText) {
			byte[] sendBytes = null;
			try {
				sendBytes = msgText.getBytes(Text_Encode);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// This method never connects, so it does nothing until the receive thread has opened
			// the socket.
			if (clientSocket == null || sendBytes == null) {
				return;
			}
			try {
				outStream = clientSocket.getOutputStream();
				outStream.write(sendBytes);
				outStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public interface IDataReceive {
		public void dataReceive(String msg);
	}

	public void registerDataReceive(IDataReceive receive) {
		dataReceiveArrayList.add(receive);
	}

	public void unregisterDataReceive(IDataReceive receive) {
		dataReceiveArrayList.remove(receive);
	}

}
