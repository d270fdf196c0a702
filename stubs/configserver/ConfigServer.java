/*
 * Stand-in for the remote config server that SplashActivity asks (R.string.check_url), which can't be
 * had here: a small HTTP server on localhost. To any request, whatever its method, it answers
 * {"id":1,"url":"<url>"} when started with a url, else {"id":0}.
 *
 * Run: java stubs/configserver/ConfigServer.java [url]
 */
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ConfigServer
{
	public static final int PORT = 8089;

	public static HttpServer start( String url ) throws IOException
	{
		String config = url == null ? "{\"id\":0}"
				: "{\"id\":1,\"url\":\"" + url.replace( "\\", "\\\\" ).replace( "\"", "\\\"" ) + "\"}";
		byte[] body = config.getBytes( StandardCharsets.UTF_8 );

		HttpServer server = HttpServer.create( new InetSocketAddress( "localhost", PORT ), 0 );
		server.createContext( "/", exchange -> {
			exchange.getRequestBody().readAllBytes();
			exchange.getResponseHeaders().set( "Content-Type", "application/json" );
			exchange.sendResponseHeaders( 200, body.length );
			try ( OutputStream out = exchange.getResponseBody() )
			{
				out.write( body );
			}
			System.out.println( exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + config );
		} );
		server.start();
		return server;
	}

	public static void main( String[] args ) throws IOException
	{
		start( args.length > 0 ? args[0] : null );
		System.out.println( "Config server on http://localhost:" + PORT + "/" );
	}
}
