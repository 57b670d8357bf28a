/*
 * Shows the about screen: a back button that closes it and six image buttons that each open an
 * external web page. onCreate inflates the layout and wires every listener. Each link click builds
 * an ACTION_VIEW intent for a fixed address and hands it to whichever installed app handles web
 * links.
 */
package com.alvidex.meforum;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class WindowAbout extends Activity {
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
	    setContentView(R.layout.about);
	    
	    // All views are looked up after setContentView; if an id is missing from the about layout,
	    // the lookup returns null and setOnClickListener throws.
	    ImageView back = (ImageView)findViewById(R.id.buttonBack);
	    back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty intent sent with RESULT_OK lets a caller that used
                // startActivityForResult see that the screen was closed by this button.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
	    
	    // event link forum site
		ImageView linkMeforum = (ImageView)findViewById(R.id.imageLinkMeforum);
		linkMeforum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// startActivity throws ActivityNotFoundException when no installed app can view
            	// the address, and nothing here catches it.
            	Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( "http://forum.example/" ) );
    			startActivity( browse );
            }
        });
        
        //event Link Fb
        ImageView linkFb = (ImageView)findViewById(R.id.imageLinkFb);
        // This button and the link buttons after it repeat the site link's pattern, each with its
        // own fixed address.
        linkFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( "http://www.facebook.com/pages/Example-Page/000000000000" ) );
    			startActivity( browse );
            }
        });
        
        //event Link Tw
        ImageView linkTw = (ImageView)findViewById(R.id.imageLinkTw);
        linkTw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( "http://twitter.com/exampleaccount" ) );
    			startActivity( browse );
            }
        });
        
        //event Link Yt
        ImageView linkYt = (ImageView)findViewById(R.id.imageLinkYt);
        linkYt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( "http://www.youtube.com/exampleaccount" ) );
    			startActivity( browse );
            }
        });
        
        //event Link Wk
        ImageView linkWk = (ImageView)findViewById(R.id.imageLinkWk);
        linkWk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( "http://www.linkedin.com/company/example-company" ) );
    			startActivity( browse );
            }
        });
        
        // event link agency site
        ImageView linkNmma = (ImageView)findViewById(R.id.imageLinkNmma);
        linkNmma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( "http://agency.example" ) );
    			startActivity( browse );
            }
        });
	}
}
