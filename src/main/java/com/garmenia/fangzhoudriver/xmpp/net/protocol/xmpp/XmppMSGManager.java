/*
 * Singleton that signs in to the chat server over a plain socket and keeps the connection open.
 * xmppLogin starts a background thread that opens the stream, authenticates with SASL PLAIN using
 * the user name and token, restarts the stream, binds the resource, sends presence, then reads
 * until the server closes. Each step waits for a marker tag through waitFor on one shared buffer.
 * State changes and results are reported through XmppEventNotifyManager. A new login closes the
 * previous socket, and that socket's thread then exits without reporting.
 */
package com.garmenia.fangzhoudriver.xmpp.net.protocol.xmpp;

import android.content.Context;
import android.util.Base64;

import com.garmenia.fangzhoudriver.xmpp.net.protocol.xmpp.data.XmppConnectionState;
import com.garmenia.fangzhoudriver.xmpp.net.protocol.xmpp.data.XmppData;
import com.garmenia.fangzhoudriver.xmpp.pojo.LocalData;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.Socket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XmppMSGManager {
	private static XmppMSGManager instence;
	private Socket socket;
	private XmppConnectionState state = XmppConnectionState.Disconnected;

	public static synchronized XmppMSGManager getInstence() {
		if (instence == null) {
			instence = new XmppMSGManager();
		}
		return instence;
	}

	/**
	 * Returns at once; the context argument is not used.
	 */
	public void xmppLogin(Context context, final XmppData data) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				login(data);
			}
		}, "xmpp").start();
	}

	private void login(XmppData data) {
		XmppEventNotifyManager notify = XmppEventNotifyManager.getInstence();
		Socket s = null;
		try {
			// Closing the old socket makes its reading thread fail; that thread then sees it is no
			// longer the current socket and stays silent.
			synchronized (this) {
				if (socket != null) {
					socket.close();// 重新登录时断开上一个连接
					socket = null;
				}
			}
			setState(XmppConnectionState.Connecting);
			s = new Socket(data.getHost(), Integer.parseInt(data.getPort()));
			synchronized (this) {
				socket = s;
			}
			Reader in = new InputStreamReader(s.getInputStream(), "UTF-8");
			Writer out = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
			StringBuilder buf = new StringBuilder();
			openStream(out, data);
			// A features block without the PLAIN mechanism ends the attempt as a lost connection.
			if (!waitFor(in, buf, "</stream:features>").contains("PLAIN")) {
				throw new IOException("server offers no SASL PLAIN");
			}
			// The PLAIN payload is an empty authorization id, the user name and the token, with a
			// NUL byte before each of the last two, then Base64 encoded.
			String auth = "\0" + data.getUsername() + "\0" + data.getToken();
			send(out, "<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>"
					+ Base64.encodeToString(auth.getBytes("UTF-8"), Base64.NO_WRAP) + "</auth>");
			// Either marker ends the wait; the reply is then checked for success first.
			String answer = waitFor(in, buf, "<success", "</failure>");
			if (!answer.contains("<success")) {
				// Takes the name of the first child element in the failure reply as the reason,
				// falling back to the whole text.
				Matcher m = Pattern.compile("<failure[^>]*>\\s*<([\\w-]+)").matcher(answer);
				s.close();
				setState(XmppConnectionState.AuthFailed);
				notify.notifyAuthFailed(m.find() ? m.group(1) : answer);
				return;
			}
			// After successful authentication the protocol needs a fresh stream header before
			// binding.
			openStream(out, data);
			waitFor(in, buf, "</stream:features>");
			send(out, "<iq type='set' id='bind_1'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><resource>"
					+ data.getResource() + "</resource></bind></iq>");
			// The bound address the server sends back becomes part of the LocalData passed to
			// listeners.
			Matcher jid = Pattern.compile("<jid>(.*?)</jid>").matcher(waitFor(in, buf, "</iq>"));
			if (!jid.find()) {
				throw new IOException("resource bind failed");
			}
			send(out, "<presence><priority>" + data.getPriority() + "</priority></presence>");
			setState(XmppConnectionState.Logined);
			notify.notifyLogined(new LocalData(data.getUsername(), jid.group(1)));
			// 保持连接读取，连接断开时通知
			char[] chars = new char[1024];
			// The loop only waits for end of stream; incoming data is discarded.
			while (in.read(chars) != -1) {
			}
			throw new IOException("connection closed by server");
		} catch (IOException e) {
			synchronized (this) {
				// A socket replaced by a newer login ends quietly, so listeners only hear about
				// the current connection.
				if (s != null && s != socket) {
					return;// 已被新的登录替换
				}
				socket = null;
			}
			try {
				if (s != null) {
					s.close();
				}
			} catch (IOException ignored) {
			}
			setState(XmppConnectionState.Disconnected);
			notify.notifyConnectionLost(e.getMessage());
		}
	}

	private synchronized void setState(XmppConnectionState newState) {
		// Listeners get the state from before this update, for example Connecting then Logined.
		XmppEventNotifyManager.getInstence().notifyConnectStateChanged(newState, state);
		state = newState;
	}

	private void openStream(Writer out, XmppData data) throws IOException {
		send(out, "<?xml version='1.0'?><stream:stream to='" + data.getHost()
				+ "' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>");
	}

	private void send(Writer out, String xml) throws IOException {
		out.write(xml);
		out.flush();
	}

	/** 读到任一 token 为止，返回读到的文本 */
	private String waitFor(Reader in, StringBuilder buf, String... tokens) throws IOException {
		char[] chars = new char[1024];
		while (true) {
			for (String token : tokens) {
				// Every token is searched for in the whole buffer before more is read. When one is
				// found, all buffered text, including anything after the token, is returned and
				// the buffer is emptied.
				if (buf.indexOf(token) >= 0) {
					String text = buf.toString();
					buf.setLength(0);
					return text;
				}
			}
			int n = in.read(chars);
			if (n == -1) {
				throw new IOException("connection closed by server");
			}
			buf.append(chars, 0, n);
		}
	}
}
