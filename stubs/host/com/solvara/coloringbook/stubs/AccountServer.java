// Stand-in for the account (sign-in) server (see README.md, Stand-ins).
package com.solvara.coloringbook.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's account server (the sign-in service behind SignInActivity, Settings'
 * sign out and the workbook upload). Listens on 127.0.0.1 at the port of the account_server_url
 * setting (src/main/res/values/server.xml) and keeps the accounts in memory.
 * Every call is a POST of a form (application/x-www-form-urlencoded) and answers JSON:
 *   /signup   email, password, password_confirmation  {"id": n}, or {"error": ...} for a known e-mail
 *   /login    email, password                         {"access_token": t}, or {"error": ...}
 *   /logout   access_token                            {"result": "true"} (token dropped) or "false"
 *   /password email                                   {"result": "true"} for a known e-mail, else "false"
 *   /upload?name=N&access_token=T  body: the PNG      {"result": "true"}, stored under the token's account
 *   GET /terms                                        the terms page
 * Run on its own: java com.solvara.coloringbook.stubs.AccountServer [port]
 */
public class AccountServer
{
	private static class Account
	{
		int id;
		String password;
		final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
	}

	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private HttpServer server;

	public static void main( String[] args ) throws IOException
	{
		int port;

		if( args.length > 0 )
			port = Integer.parseInt( args[0] );
		else
		{
			final Matcher m = Pattern.compile( "name=\"account_server_url\"[^>]*>([^<]+)<" )
					.matcher( new String( Files.readAllBytes( Paths.get( "src/main/res/values/server.xml" ) ), StandardCharsets.UTF_8 ) );

			m.find();
			port = URI.create( m.group( 1 ).trim() ).getPort();
		}

		new AccountServer().start( port );
		System.out.println( "account server on http://127.0.0.1:" + port + "/" );
	}

	public void start( int port ) throws IOException
	{
		server = HttpServer.create( new InetSocketAddress( "127.0.0.1", port ), 0 );
		server.createContext( "/", this::handle );
		server.start();
	}

	public void stop()
	{
		server.stop( 0 );
	}

	/** Makes an account; returns its id, or 0 when the e-mail is taken. */
	public synchronized int addAccount( String email, String password )
	{
		if( email.isEmpty() || accounts.containsKey( email ) )
			return 0;

		final Account account = new Account();

		account.id = accounts.size() + 1;
		account.password = password;
		accounts.put( email, account );

		return account.id;
	}

	public synchronized boolean signedIn( String token )
	{
		return tokens.containsKey( token );
	}

	/** The picture uploaded under that name to that account, or null. */
	public synchronized byte[] picture( String email, String name )
	{
		final Account account = accounts.get( email );

		return account == null ? null : account.pictures.get( name );
	}

	private void handle( HttpExchange exchange ) throws IOException
	{
		final String path = exchange.getRequestURI().getPath();
		final byte[] body = readAll( exchange.getRequestBody() );
		final Map<String, String> form = parse( exchange.getRequestURI().getRawQuery() );

		if( !path.equals( "/upload" ) )
			form.putAll( parse( new String( body, StandardCharsets.UTF_8 ) ) );

		String reply;
		int status = 200;

		synchronized( this )
		{
			final String email = form.getOrDefault( "email", "" );
			final Account account = accounts.get( email );

			if( path.equals( "/signup" ) )
			{
				final int id = form.getOrDefault( "password", "" ).equals( form.get( "password_confirmation" ) ) ? addAccount( email, form.get( "password" ) ) : 0;

				reply = id > 0 ? "{\"id\": " + id + "}" : "{\"error\": \"email taken or passwords differ\"}";
				status = id > 0 ? 200 : 422;
			}
			else if( path.equals( "/login" ) )
			{
				if( account != null && account.password.equals( form.get( "password" ) ) )
				{
					final String token = UUID.randomUUID().toString();

					tokens.put( token, email );
					reply = "{\"access_token\": \"" + token + "\"}";
				}
				else
				{
					reply = "{\"error\": \"wrong e-mail or password\"}";
					status = 401;
				}
			}
			else if( path.equals( "/logout" ) )
				reply = "{\"result\": \"" + ( tokens.remove( form.getOrDefault( "access_token", "" ) ) != null ) + "\"}";
			else if( path.equals( "/password" ) )
				reply = "{\"result\": \"" + ( account != null ) + "\"}";
			else if( path.equals( "/upload" ) && tokens.containsKey( form.getOrDefault( "access_token", "" ) ) && form.containsKey( "name" ) )
			{
				accounts.get( tokens.get( form.get( "access_token" ) ) ).pictures.put( form.get( "name" ), body );
				reply = "{\"result\": \"true\"}";
			}
			else if( path.equals( "/upload" ) )
			{
				reply = "{\"result\": \"false\"}";
				status = 401;
			}
			else if( path.equals( "/terms" ) )
				reply = "<html><body><h1>Terms of use</h1><p>Stand-in account server: nothing is kept after it stops.</p></body></html>";
			else
			{
				reply = "{\"error\": \"not found\"}";
				status = 404;
			}
		}

		final byte[] bytes = reply.getBytes( StandardCharsets.UTF_8 );

		exchange.getResponseHeaders().set( "Content-Type", reply.startsWith( "<" ) ? "text/html" : "application/json" );
		exchange.sendResponseHeaders( status, bytes.length );

		final OutputStream out = exchange.getResponseBody();

		out.write( bytes );
		out.close();
	}

	private static byte[] readAll( InputStream in ) throws IOException
	{
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buffer = new byte[4096];

		for( int count; ( count = in.read( buffer ) ) != -1; )
			out.write( buffer, 0, count );

		return out.toByteArray();
	}

	private static Map<String, String> parse( String query )
	{
		final Map<String, String> map = new HashMap<String, String>();

		if( query != null && !query.isEmpty() )
			for( String pair : query.split( "&" ) )
			{
				final int eq = pair.indexOf( '=' );

				if( eq > 0 )
					map.put( URLDecoder.decode( pair.substring( 0, eq ), StandardCharsets.UTF_8 ), URLDecoder.decode( pair.substring( eq + 1 ), StandardCharsets.UTF_8 ) );
			}

		return map;
	}
}
