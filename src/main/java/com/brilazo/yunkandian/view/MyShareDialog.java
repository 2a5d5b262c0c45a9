/*
 * Dialog fragment with five share icons that sends the content given in its arguments. onCreate
 * reads the title, summary, link and image URL and creates the Tencent SDK instance. onCreateView
 * inflates the layout, finds the icons and attaches listeners. The QQ and Qzone icons build a
 * share bundle for the Tencent SDK. The Weibo icon starts SSO authorization, whose result comes
 * back through onActivityResult.
 */
package com.brilazo.yunkandian.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brilazo.yunkandian.R;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

/**
 * 分享对话框
 */
public class MyShareDialog extends DialogFragment implements View.OnClickListener{

   
    private ImageView shareQzoneView;
    private ImageView shareQqView;
    private ImageView shareWechatView;
    private ImageView shareMomentsView;
    IndexChangeListener shareCallback;
    private ImageView shareWeiboView;
   
    Oauth2AccessToken accessToken;
    private SsoHandler ssoHandler;
    
    private Tencent tencent;

    private String title;
    private String summary;
    private String targetUrl;
    private String imageUrl;

    /**
     * The first two icons get separate listener objects that receive this fragment; the other
     * three are handled by onClick.
     */
    private void bindClickListeners(){
    	
        shareWechatView.setOnClickListener(new ShareFirstOptionListener(this));
        
        shareMomentsView.setOnClickListener(new ShareSecondOptionListener(this));
        
        shareWeiboView.setOnClickListener(this);
        shareQzoneView.setOnClickListener(this);
        shareQqView.setOnClickListener(this);
    }
    
    /**
     * A value of 3, passed from the Qzone branch, adds cflag 1 to the bundle; any other value,
     * such as 2 from the QQ branch, sends without it. req_type and the four content fields are
     * always included.
     */
    private void shareToQq(int resultCode){
    	
      final Bundle params = new Bundle();
      params.putInt("req_type", 1);
      
      // 分享到QQ空间
      if(resultCode==3){
          params.putInt("cflag", 1);
      }
      params.putString("title", title);
      params.putString("summary", summary);
      params.putString("targetUrl", targetUrl);
      params.putString("imageUrl",imageUrl);
      
      // The SDK's result and errors go to a listener object that holds this fragment.
      tencent.shareToQQ(getActivity(), params, new QqShareErrorListener(this));
  }

    /**
     * 查找控件
     */
    private void findViews(View view){
    	
        shareWechatView = (ImageView)view.findViewById(R.id.share_wechat);
        shareMomentsView = (ImageView)view.findViewById(R.id.share_moments);
        shareQqView= (ImageView)view.findViewById(R.id.share_qq);
        shareQzoneView = (ImageView)view.findViewById(R.id.share_qzone);
        shareWeiboView = (ImageView)view.findViewById(R.id.share_weibo);
    }
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A handler exists only after the Weibo icon was tapped; until then, activity results are
		// not forwarded to the SSO flow.
		if(ssoHandler!=null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
    
    @Override
    public void onClick(View v) {
    	
        switch (v.getId()) {
        case R.id.share_wechat:

            if (null != shareCallback) {
                shareCallback.onIndexChanged(0);
            }
            break;
        case R.id.share_moments:
        	
        	if (null != shareCallback) {
                shareCallback.onIndexChanged(1);
            }
            break;
        case R.id.share_qq:
        	// QQ and Qzone shares run only when a share callback has been set, although the
        	// callback itself is not called on these paths.
        	if (null != shareCallback) {
        		shareToQq(2);

        	}
            break;
        case R.id.share_qzone:
        	if (null != shareCallback) {
        		shareToQq(3);
        	}
            break;
       
        
        case R.id.share_weibo:
           
            AuthInfo authInfo = new AuthInfo(getContext(), "YOUR_WEIBO_APP_KEY", "http://www.newsapp.example/",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        	// A new AuthInfo and SsoHandler are built on every tap; the handler is kept in a field
        	// so onActivityResult can pass it the result.
        	ssoHandler = new SsoHandler(getActivity(), authInfo);
            
        	ssoHandler.authorizeClientSso(new WeiboLoginListener(this));
        	
        	
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        // setStyle runs before super.onCreate so the no-title style is in place before the dialog
        // is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        super.onCreate(savedInstanceState);
        
        // getArguments() must not be null; a missing key yields null, which then goes into the
        // share bundle as null.
        title = getArguments().getString("_title");
        summary = getArguments().getString("_desc");
        targetUrl = getArguments().getString("_weburl");
        imageUrl = getArguments().getString("_thumb");
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState){
    	
        // Inflated without a parent, so the root layout params in share_dialog are not resolved
        // against a container.
        View view = inflater.inflate(R.layout.share_dialog, null);

        findViews(view);

        bindClickListeners();
        
        return view;
    }
}
