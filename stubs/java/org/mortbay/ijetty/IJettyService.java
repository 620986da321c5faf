package org.mortbay.ijetty;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.server.handler.DefaultHandler;
import org.eclipse.jetty.server.handler.HandlerList;
import org.eclipse.jetty.webapp.WebAppContext;
import org.mortbay.ijetty.util.KServerUtil;

import java.io.File;

/**
 * Stand-in for the i-jetty host app's server service: runs a real Jetty 9.4 bound to the loopback
 * address on the port of the "org.mortbay.ijetty.port" extra, serving every webapp (a war file or
 * a folder) in the webapps folder of KServerUtil.getJettyFileDir ("root" at "/", any other at
 * "/name"). Like i-jetty it broadcasts "org.mortbay.ijetty.start" once the server is up and
 * "org.mortbay.ijetty.stop" when it stops. The nio, ssl and console extras are not used: Jetty 9.4
 * connectors are NIO, ssl is off and no console is served.
 */
public class IJettyService extends Service {
	private static final String TAG = "IJettyService";
	private static volatile boolean running = false;
	private Server server;

	public static boolean isRunning() {
		return running;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (server != null) {
			return START_STICKY;
		}
		int port = 9527;
		if (intent != null && intent.getStringExtra("org.mortbay.ijetty.port") != null) {
			port = Integer.parseInt(intent.getStringExtra("org.mortbay.ijetty.port").trim());
		}
		server = new Server();
		final int serverPort = port;
		new Thread("IJettyStarter") {
			@Override
			public void run() {
				startServer(serverPort);
			}
		}.start();
		return START_STICKY;
	}

	private void startServer(final int port) {
		try {
			ServerConnector connector = new ServerConnector(server);
			connector.setHost("127.0.0.1");
			connector.setPort(port);
			server.addConnector(connector);
			ContextHandlerCollection contexts = new ContextHandlerCollection();
			File jettyDir = KServerUtil.getJettyFileDir(this);
			File[] apps = new File(jettyDir, "webapps").listFiles();
			if (apps != null) {
				for (File app : apps) {
					String name = app.getName().endsWith(".war") ? app.getName().substring(0, app.getName().length() - 4) : app.getName();
					WebAppContext webapp = new WebAppContext(app.getAbsolutePath(), "root".equals(name) ? "/" : "/" + name);
					contexts.addHandler(webapp);
				}
			}
			HandlerList handlers = new HandlerList();
			handlers.setHandlers(new org.eclipse.jetty.server.Handler[] { contexts, new DefaultHandler() });
			server.setHandler(handlers);
			server.start();
			running = true;
			Log.i(TAG, "Jetty started on 127.0.0.1:" + port);
			sendBroadcast(new Intent("org.mortbay.ijetty.start").addCategory("default"));
			if (KServerUtil.isToastShown()) {
				new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(IJettyService.this, "Jetty started on port " + port, Toast.LENGTH_SHORT).show();
					}
				});
			}
		} catch (Exception e) {
			Log.e(TAG, "Jetty did not start", e);
			stopServer();
		}
	}

	private void stopServer() {
		try {
			if (server != null) {
				server.stop();
			}
		} catch (Exception e) {
			Log.e(TAG, "Jetty did not stop cleanly", e);
		}
		server = null;
		running = false;
	}

	@Override
	public void onDestroy() {
		boolean wasRunning = running;
		stopServer();
		if (wasRunning) {
			sendBroadcast(new Intent("org.mortbay.ijetty.stop").addCategory("default"));
		}
		super.onDestroy();
	}
}
