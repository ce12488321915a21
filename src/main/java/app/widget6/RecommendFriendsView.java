/*
 * Linear layout that shows a recommend-friends header, makes a "go out" row visible only when
 * CommonsSDK.A() is false, and fetches recommended friends page by page. getRecommendFriends
 * builds a request for the current page. Its callback advances page, then posts to the main
 * handler a copy of the returned extra and content into the shared response object, whose nextPage
 * becomes the new page as text. Clicking the row launches the go-out flow and notifies the
 * listener's host.
 */
package app.widget6;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.async.MainHandler;
import app.core3.AppManager;
import app.media2.ResultCallback;
import app.net4.ApiRequests;
import app.recommend.RecommendResult;
import app.search.SearchFragmentCallback;
import app.text.TextBuilder;
import app.text3.FriendParser;
import app.text3.ParserContext;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class RecommendFriendsView extends LinearLayout implements View.OnClickListener {


    /**
     * page starts at 1 and is read each time a request is built, so every call to
     * getRecommendFriends asks for whatever page the previous response left here.
     */
    public int page = 1;
    public RecommendResult response = new RecommendResult();

    public Context context;
    public LinearLayout goOutView;
    public GoOutListener goOutListener = null;

    public static final int DEFAULT_PAGE = 0;

    public RecommendFriendsView(Context context, AttributeSet set){
        super(context,set,0);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.bpu,this);
        goOutView = (LinearLayout)this.findViewById(R.id.fgh);
        // Only when CommonsSDK.A() is false does the row become visible and clickable; otherwise
        // it keeps the visibility the layout gives it and never receives this listener.
        if(!CommonsSDK.A()){
            goOutView.setVisibility(View.VISIBLE);
            goOutView.setOnClickListener(this);
        }
    }




    public void getRecommendFriends(){
        ParserContext parserContext = ParserContext.Holder.instance;
        byte[] targetBytes = new byte[]{-107, 72, -124, 66, -118, 64, -126, 67, -125};
        byte[] targetMask = new byte[]{-25, 45};
        // Each byte is XORed with targetMask[index % 2], so bytes 0, 2, 4 and so on use the first
        // mask byte and bytes 1, 3, 5 use the second, yielding the request target text.
        for(int index = 0; index < targetBytes.length; index++){
            targetBytes[index] = (byte)(targetBytes[index] ^ targetMask[index % targetMask.length]);
        }
        String requestTarget = new String(targetBytes, StandardCharsets.UTF_8);
        ResultCallback callback = new ResultCallback(){
            @Override
            public void onResult(int code, Object result){
                if(code == 1 && result != null && result instanceof RecommendResult){
                    RecommendResult tmp = (RecommendResult)result;
                    // When both flag and cursor are present, the page simply moves forward by one,
                    // for example from 3 to 4. Otherwise the server's nextPage becomes the new
                    // page, so it must then hold a decimal integer or Integer.parseInt throws.
                    if(!TextUtils.isEmpty(tmp.flag) && !TextUtils.isEmpty(tmp.cursor)){
                        byte[] flagBytes = new byte[]{-75};
                        byte[] flagMask = new byte[]{-124, -126};
                        for(int index = 0; index < flagBytes.length; index++){
                            flagBytes[index] = (byte)(flagBytes[index] ^ flagMask[index % flagMask.length]);
                        }
                        // The comparison result is not used
                        tmp.flag.equals(new String(flagBytes, StandardCharsets.UTF_8));
                        RecommendFriendsView.this.page++;
                    }else{
                        RecommendFriendsView.this.page = Integer.parseInt(tmp.nextPage);
                    }
                    // The response fields are written on the main thread through
                    // MainHandler.post2. nextPage is built from page as it is when the runnable
                    // runs, not when the result arrived.
                    MainHandler.post2(new Runnable(){
                        @Override
                        public void run(){
                            RecommendFriendsView.this.response.extra = tmp.extra;
                            RecommendFriendsView.this.response.content = tmp.content;
                            RecommendFriendsView.this.response.nextPage = TextBuilder.appendIntAndString(new StringBuilder(), RecommendFriendsView.this.page, "");
                        }
                    });
                }
            }
        };
        FriendParser parser = new FriendParser(parserContext, callback);
        // The request carries the fixed value 30 and the current page, and the parser hands parsed
        // results to the callback above.
        ApiRequests.TextRequest request = new ApiRequests.TextRequest(false, requestTarget, 30, page, parser);
        HttpManager.b().c(request);
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v){
        // Only the go-out row triggers the launch, but every click, matched or not, is still
        // passed to the tracking helper below.
        if(v.getId() == R.id.fgh){
            AppManager.service.launchGoOut(context);
            if(goOutListener != null){
                ((SearchFragmentCallback)goOutListener).fragment.onGoOutClicked();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    public void setGoOutLitener(GoOutListener listener){
        this.goOutListener = listener;
    }

    public interface GoOutListener{
    }

}
