package com.allavel.vodapp4tv;

import com.allavel.backend.BackendServer;

import java.nio.file.Paths;

import org.junit.rules.ExternalResource;

/**
 * Runs the backend replacement (stubs/server, catalogue in stubs/data) on 127.0.0.1:80 for one
 * test class and stops it afterwards; votes, favourites, bindings and VIP settings made during the
 * class are dropped with it. The host names resolve to 127.0.0.1 through stubs/hosts (surefire's
 * -Djdk.net.hosts.file).
 *
 * <pre>
 * &#64;ClassRule
 * public static final BackendRule BACKEND = new BackendRule();
 * </pre>
 *
 * A test that needs a VIP user calls BackendServer.setVip(user, endTimeMillis).
 */
public final class BackendRule extends ExternalResource {

	private BackendServer server;

	@Override
	protected void before() throws Throwable {
		// The catalogue path is resolved from the working directory, so tests must run from the
		// project root. Port 80 matches the plain http URLs the tests use.
		server = BackendServer.start(Paths.get(System.getProperty("user.dir"), "stubs", "data"), 80);
	}

	@Override
	protected void after() {
		server.stop();
		// VIP users and downed hosts are cleared as well, so none of them carry into the next test
		// class.
		BackendServer.clearVips();
	}
}
