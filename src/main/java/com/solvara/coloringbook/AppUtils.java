package com.solvara.coloringbook;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.WindowManager;

import com.solvara.coloringbook.config.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * The app's utilities: workbook files, bitmaps, the network check and the account server calls.
 * The server calls return the reply text, or a text holding ECONNRESET when the server can't be
 * reached. The server's address is the account_server_url string, read through the context that
 * the last isNetworkAvailable() or setFullScreen() call was given.
 */
public final class AppUtils
{
	private static Context context;

	// saved pictures of the workbook folder, newest first (the names are yyyyMMdd_HHmmss.png)
	public static ArrayList<FileHolder> listWorkbookFiles( File dir )
	{
		final ArrayList<FileHolder> list = new ArrayList<FileHolder>();
		final File[] files = dir.listFiles();

		if( files == null )
			return list;

		Arrays.sort( files, Collections.reverseOrder() );

		for( File file : files )
			if( file.isFile() && file.getName().endsWith( ".png" ) )
			{
				final FileHolder holder = new FileHolder();

				holder.setFile( file );
				list.add( holder );
			}

		return list;
	}

	// network check
	public static boolean isNetworkAvailable( Context ctx )
	{
		context = ctx.getApplicationContext();

		final NetworkInfo info = ( (ConnectivityManager) ctx.getSystemService( Context.CONNECTIVITY_SERVICE ) ).getActiveNetworkInfo();

		return info != null && info.isConnected();
	}

	// full screen, system bar hidden
	public static void setFullScreen( Activity activity )
	{
		context = activity.getApplicationContext();

		activity.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
	}

	public static Bitmap scaleBitmap( Bitmap bitmap, int width, int height )
	{
		return Bitmap.createScaledBitmap( bitmap, width, height, true );
	}

	// decodes the photo at path, sampled down to about the view's size
	public static Bitmap decodePhoto( String path, View view )
	{
		final BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile( path, options );

		int sampleSize = 1;

		while( view.getWidth() > 0 && view.getHeight() > 0 && options.outWidth / ( sampleSize * 2 ) >= view.getWidth() && options.outHeight / ( sampleSize * 2 ) >= view.getHeight() )
			sampleSize *= 2;

		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;

		return BitmapFactory.decodeFile( path, options );
	}

	// draws the part of the view at screen position x, y (width, height) and saves it in dir
	public static File saveViewArea( View view, String dir, int x, int y, int width, int height )
	{
		final int[] position = new int[2];

		view.getLocationOnScreen( position );

		final Bitmap bitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
		final Canvas canvas = new Canvas( bitmap );

		canvas.translate( position[0] - x, position[1] - y );
		view.draw( canvas );

		final File file = new File( dir, new SimpleDateFormat( "yyyyMMdd_HHmmss", Locale.US ).format( new Date() ) + ".png" );

		try
		{
			final OutputStream out = new FileOutputStream( file );

			bitmap.compress( Bitmap.CompressFormat.PNG, 100, out );
			out.close();
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		finally
		{
			bitmap.recycle();
		}

		return file;
	}

	// log in
	public static String signIn( String email, String password )
	{
		return post( "login", "email=" + encode( email ) + "&password=" + encode( password ), null );
	}

	public static String signUp( String email, String password, String confirmation )
	{
		return post( "signup", "email=" + encode( email ) + "&password=" + encode( password ) + "&password_confirmation=" + encode( confirmation ), null );
	}

	// signs the stored token out
	public static String signOut()
	{
		return post( "logout", "access_token=" + encode( Constants.signInToken ), null );
	}

	public static String forgotPwd( String email )
	{
		return post( "password", "email=" + encode( email ), null );
	}

	// uploads the picture as a PNG under the given name with the stored token
	public static String upload( String name, Bitmap bitmap )
	{
		final ByteArrayOutputStream png = new ByteArrayOutputStream();

		bitmap.compress( Bitmap.CompressFormat.PNG, 100, png );

		return post( "upload?name=" + encode( name ) + "&access_token=" + encode( Constants.signInToken ), null, png.toByteArray() );
	}

	private static String encode( String value )
	{
		try
		{
			return URLEncoder.encode( value == null ? "" : value, "UTF-8" );
		}
		catch( IOException e )
		{
			return "";
		}
	}

	// posts a form or a PNG to the account server and returns its reply text
	private static String post( String path, String form, byte[] png )
	{
		HttpURLConnection connection = null;

		try
		{
			connection = (HttpURLConnection) new URL( context.getString( R.string.account_server_url ) + path ).openConnection();
			connection.setConnectTimeout( 15000 );
			connection.setReadTimeout( 15000 );
			connection.setDoOutput( true );
			connection.setRequestMethod( "POST" );

			final byte[] body = png != null ? png : form.getBytes( "UTF-8" );

			connection.setRequestProperty( "Content-Type", png != null ? "image/png" : "application/x-www-form-urlencoded" );

			final OutputStream out = connection.getOutputStream();

			out.write( body );
			out.close();

			final InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();

			if( in == null )
				return "";

			final ByteArrayOutputStream reply = new ByteArrayOutputStream();
			final byte[] buffer = new byte[4096];

			for( int count; ( count = in.read( buffer ) ) != -1; )
				reply.write( buffer, 0, count );

			in.close();

			return reply.toString( "UTF-8" );
		}
		catch( IOException e )
		{
			return "ECONNRESET " + e;
		}
		finally
		{
			if( connection != null )
				connection.disconnect();
		}
	}
}
