/*
 * Converts chat text between bracketed emoji names, numeric emoji codes and HTML image tags, and
 * renders the result as spannable text with inline images. Outgoing text goes through
 * FilterSendHtml and incoming text through FilterGetHtml. Either result is then passed to spanDeal
 * with an ImageGetter that getImgStr chooses. Two static tables map names to codes and codes back
 * to names. A lazily created singleton holds four ImageGetters, sized in its constructor from the
 * Context stored by getInstance. Any image that cannot be resolved as a local drawable is fetched
 * asynchronously through the Fresco pipeline into a placeholder drawable that starts with zero
 * bounds.
 */
package com.obnovan.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obnovan.base.widgets.CBitmapDrawable;
import com.obnovan.base.widgets.VerticalImageSpan;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtil {
	  /**
	   * Matches one bracketed token with no nested brackets, such as "[OK]" or "[1056]"; a name
	   * with no characters, "[]", is never matched.
	   */
	  private static String reg_str = "\\[([^\\[\\]]+)\\]";
	  /**
	   * Keys include their brackets, so a lookup can use the regex match directly. For example
	   * "[OK]" maps to "1056".
	   */
	  private static Map<String, String> mNormalDicToNumber = new HashMap<String, String>();
	  /**
	   * The reverse of mNormalDicToNumber: the key is a bracketed code and the value is the bare
	   * name, so "[1056]" gives "OK".
	   */
	  private static Map<String, String> mDicNumberToFont = new HashMap<String, String>();
      static EmojiUtil instance;
	  /**
	   * Static and replaced on every getInstance call. The constructor reads it, and the fallback
	   * path of both ImageGetters passes it to LoadDrawable.
	   */
	  static Context mContext;
	  
	/**
	 * Creates the singleton on first use only. Later calls still overwrite mContext, but the
	 * getters already built keep the Context they captured at construction.
	 */
	public static EmojiUtil getInstance(Context context)
	{
		mContext=context;
		if(instance==null)
			instance=new EmojiUtil();
		return instance;
	}
	static
	{
		mNormalDicToNumber.put("[闭嘴]", "1001");
		mNormalDicToNumber.put("[大笑]", "1002");
		mNormalDicToNumber.put("[呆]", "1003");
		mNormalDicToNumber.put("[恶心]", "1004");
		mNormalDicToNumber.put("[飞吻]", "1005");
		mNormalDicToNumber.put("[鬼脸]", "1006");
		mNormalDicToNumber.put("[哈哈]", "1007");
		mNormalDicToNumber.put("[害怕]", "1008");
		mNormalDicToNumber.put("[憨笑]", "1009");
		mNormalDicToNumber.put("[很害怕]", "1010");
		mNormalDicToNumber.put("[很酷]", "1011");
		mNormalDicToNumber.put("[坏笑]", "1012");
		mNormalDicToNumber.put("[奸笑]", "1013");
		mNormalDicToNumber.put("[僵尸]", "1014");
		mNormalDicToNumber.put("[沮丧]", "1015");
		mNormalDicToNumber.put("[开心]", "1016");
		mNormalDicToNumber.put("[口罩]", "1017");
		mNormalDicToNumber.put("[酷]", "1018");
		mNormalDicToNumber.put("[流汗]", "1019");
		mNormalDicToNumber.put("[卖萌]", "1020");
		mNormalDicToNumber.put("[懵B]", "1021");
		mNormalDicToNumber.put("[眯眼笑]", "1022");
		mNormalDicToNumber.put("[迷茫]", "1023");
		mNormalDicToNumber.put("[面无表情]", "1024");
		mNormalDicToNumber.put("[魔鬼]", "1025");
		mNormalDicToNumber.put("[难过]", "1026");
		mNormalDicToNumber.put("[呕吐]", "1027");
		mNormalDicToNumber.put("[疲惫]", "1028");
		mNormalDicToNumber.put("[破涕为笑]", "1029");
		mNormalDicToNumber.put("[轻微中毒]", "1030");
		mNormalDicToNumber.put("[求吻]", "1031");
		mNormalDicToNumber.put("[热恋]", "1032");
		mNormalDicToNumber.put("[伤心]", "1033");
		mNormalDicToNumber.put("[生病]", "1034");
		mNormalDicToNumber.put("[生气]", "1035");
		mNormalDicToNumber.put("[失落]", "1036");
		mNormalDicToNumber.put("[受伤]", "1037");
		mNormalDicToNumber.put("[睡觉]", "1038");
		mNormalDicToNumber.put("[思考]", "1039");
		mNormalDicToNumber.put("[天使]", "1040");
		mNormalDicToNumber.put("[头晕]", "1041");
		mNormalDicToNumber.put("[吐舌]", "1042");
		mNormalDicToNumber.put("[我想静静]", "1043");
		mNormalDicToNumber.put("[吓]", "1044");
		mNormalDicToNumber.put("[笑]", "1045");
		mNormalDicToNumber.put("[斜眼]", "1046");
		mNormalDicToNumber.put("[眼红]", "1047");
		mNormalDicToNumber.put("[眨眼]", "1048");
		mNormalDicToNumber.put("[震惊]", "1049");
		mNormalDicToNumber.put("[中毒颇深]", "1050");
		mNormalDicToNumber.put("[嘴唇]", "1051");
		mNormalDicToNumber.put("[桃心]", "1052");
		mNormalDicToNumber.put("[合掌]", "1053");
		mNormalDicToNumber.put("[鼓掌]", "1054");
		mNormalDicToNumber.put("[棒]", "1055");
		mNormalDicToNumber.put("[OK]", "1056");
		mNormalDicToNumber.put("[力量]", "1057");
		
		mDicNumberToFont.put("[1001]", "闭嘴");
		mDicNumberToFont.put("[1002]", "大笑");
		mDicNumberToFont.put("[1003]", "呆");
		mDicNumberToFont.put("[1004]", "恶心");
		mDicNumberToFont.put("[1005]", "飞吻");
		mDicNumberToFont.put("[1006]", "鬼脸");
		mDicNumberToFont.put("[1007]", "哈哈");
		mDicNumberToFont.put("[1008]", "害怕");
		mDicNumberToFont.put("[1009]", "憨笑");
		mDicNumberToFont.put("[1010]", "很害怕");
		mDicNumberToFont.put("[1011]", "很酷");
		mDicNumberToFont.put("[1012]", "坏笑");
		mDicNumberToFont.put("[1013]", "奸笑");
		mDicNumberToFont.put("[1014]", "僵尸");
		mDicNumberToFont.put("[1015]", "沮丧");
		mDicNumberToFont.put("[1016]", "开心");
		mDicNumberToFont.put("[1017]", "口罩");
		mDicNumberToFont.put("[1018]", "酷");
		mDicNumberToFont.put("[1019]", "流汗");
		mDicNumberToFont.put("[1020]", "卖萌");
		mDicNumberToFont.put("[1021]", "懵B");
		mDicNumberToFont.put("[1022]", "眯眼笑");
		mDicNumberToFont.put("[1023]", "迷茫");
		mDicNumberToFont.put("[1024]", "面无表情");
		mDicNumberToFont.put("[1025]", "魔鬼");
		mDicNumberToFont.put("[1026]", "难过");
		mDicNumberToFont.put("[1027]", "呕吐");
		mDicNumberToFont.put("[1028]", "疲惫");
		mDicNumberToFont.put("[1029]", "破涕为笑");
		mDicNumberToFont.put("[1030]", "轻微中毒");
		mDicNumberToFont.put("[1031]", "求吻");
		mDicNumberToFont.put("[1032]", "热恋");
		mDicNumberToFont.put("[1033]", "伤心");
		mDicNumberToFont.put("[1034]", "生病");
		mDicNumberToFont.put("[1035]", "生气");
		mDicNumberToFont.put("[1036]", "失落");
		mDicNumberToFont.put("[1037]", "受伤");
		mDicNumberToFont.put("[1038]", "睡觉");
		mDicNumberToFont.put("[1039]", "思考");
		mDicNumberToFont.put("[1040]", "天使");
		mDicNumberToFont.put("[1041]", "头晕");
		mDicNumberToFont.put("[1042]", "吐舌");
		mDicNumberToFont.put("[1043]", "我想静静");
		mDicNumberToFont.put("[1044]", "吓");
		mDicNumberToFont.put("[1045]", "笑");
		mDicNumberToFont.put("[1046]", "斜眼");
		mDicNumberToFont.put("[1047]", "眼红");
		mDicNumberToFont.put("[1048]", "眨眼");
		mDicNumberToFont.put("[1049]", "震惊");
		mDicNumberToFont.put("[1050]", "中毒颇深");
		mDicNumberToFont.put("[1051]", "嘴唇");
		mDicNumberToFont.put("[1052]", "桃心");
 		mDicNumberToFont.put("[1053]", "合掌");
 		mDicNumberToFont.put("[1054]", "鼓掌");
 		mDicNumberToFont.put("[1055]", "棒");
 	    mDicNumberToFont.put("[1056]", "OK");
		mDicNumberToFont.put("[1057]", "力量");
	}
	
	 /**
	  * Built once in the constructor. The Str getters resolve a drawable by resource name, and the
	  * Content getters parse the source as a numeric resource id. The Fashion pair is the same but
	  * uses a larger size.
	  */
	 private Html.ImageGetter mImageGetterStr;
	 private Html.ImageGetter mImageGetterContent;
	 private Html.ImageGetter mFashionImageGetterStr;
	 private Html.ImageGetter mFashionImageGetterContent;
	
	/**
	 * Relies on mContext already being set, which getInstance does before it constructs. Normal
	 * emoji are 16dp square, and the fashion variants are 94x62dp, converted to pixels here.
	 */
	public  EmojiUtil()
	{
		int width;
		int height;
		width=DeviceInfoUtil.dip2px(mContext, 16);
		height=DeviceInfoUtil.dip2px(mContext, 16);
        mImageGetterStr = getImageGetterStr(mContext, width, height);
        mImageGetterContent = getImageGetter(mContext, width, height);
    	int fashionWidth;
		int fashionHeight;
		fashionWidth=DeviceInfoUtil.dip2px(mContext, 94);
		fashionHeight=DeviceInfoUtil.dip2px(mContext, 62);
        mFashionImageGetterStr = getImageGetterStr(mContext, fashionWidth, fashionHeight);
        mFashionImageGetterContent = getImageGetter(mContext, fashionWidth, fashionHeight);
	}
	
	  /**
	   * 富文本内容解析
	   *
	   * @param context
	   * @param content
	   * @param imgGetter
	   * @return
	   */
         public static SpannableStringBuilder spanDeal(Context context, String content, Html.ImageGetter imgGetter) {
		  // Html.fromHtml calls imgGetter once per img tag to obtain each Drawable.
		  Spanned span = Html.fromHtml(content, imgGetter, null);//调用系统方法解析
		  SpannableStringBuilder builder = new SpannableStringBuilder(span);
		  // Each ImageSpan is copied as a VerticalImageSpan over the same range. The original span
		  // stays in the builder too, because the SpannableStringBuilder copy constructor keeps
		  // existing spans.
		  ImageSpan[] imageSpans = span.getSpans(0, span.length(), ImageSpan.class);
		  if (imageSpans != null) {
			  final int len = imageSpans.length;
			  for (int i = 0; i < len; i++) {
				  ImageSpan imageSpan = imageSpans[i];
				  VerticalImageSpan span1 = new VerticalImageSpan(imageSpan.getDrawable());
				  int start = span.getSpanStart(imageSpan);
				  int end = span.getSpanEnd(imageSpan);
				  builder.setSpan(span1, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			  }
		  }
		  return builder;
	  }

	/**
	 * 聊天中收到的消息
	 * @param str
	 * @return
	 */
	public Spanned  getReceivedStr(String str)
	{
		// Names are turned into img tags before spanning, so "[OK]" ends up rendered as an inline
		// image.
		str=FilterGetHtml(str);
		return getImgStr(str);
	}
	
	/**
	 * 发出的聊天消息
	 * @param str
	 * @return
	 */
	public Spanned  getSendMsgStr(String str)
	{
	     str=FilterSendHtml(str);
		return getImgStr(str);
	}
	
	private Spanned  getImgStr(String str)
	{
		Spanned spMessenger; 
        // StringUtil.isContainDigitEmoction decides whether the id-parsing getter or the
        // name-lookup getter is used. Both fall back to a URL load on failure.
        if(StringUtil.isContainDigitEmoction(str))
        {
        	spMessenger = spanDeal(mContext, str, mImageGetterContent);
        }else
        {
        	spMessenger = spanDeal(mContext, str, mImageGetterStr);
        }
		return spMessenger;
	}
   /**
    * 时尚界面聊天消息
    * @param str
    * @return
    */
	private Spanned  getFashionImgStr(String str)
	{
		Spanned spMessenger; 
        if(StringUtil.isContainDigitEmoction(str))
        {
        	spMessenger = spanDeal(mContext, str, mFashionImageGetterContent);
        }else
        {
        	spMessenger = spanDeal(mContext, str, mFashionImageGetterStr);
        }
		return spMessenger;
	}
	
	
	public Html.ImageGetter  getImageGetterContent()
	{
		return mImageGetterContent;
	}
	public Html.ImageGetter  getImageGetterStr()
	{
		return mImageGetterStr;
	}
	
	
	
	
	 
      /**
       * A null input returns "". Bracketed names are first turned into img tags, and the "/IMG"
       * splitting runs only when that marker appears.
       */
      public static String FilterGetHtml(String str)
	  {
		   String GetString="";
		   if (str != null) {
    	    GetString =EmojiUtil.IconFontToPictureName(str);
    	    if(GetString.contains("/IMG"))
    	    {
    	    	String regEx = "/IMG" ;
        	    // For example, "hi/IMG1056" splits into "hi" and "1056". The numeric piece becomes
        	    // <img src="a1056">, and the rest goes through StringUtil.subString.
        	    String[] strarray = GetString.split(regEx);
        	      StringBuffer stringBuffer = new StringBuffer();
        	        for (int i = 0;i < strarray.length; i++) {
        	        
        	        	String str1=strarray[i];
        	        	if(StringUtil.isNumeric(str1))
        	        	{
        	        		   str1= "<img src=\""+"a"+str1.trim()+"\">";
        	        	}
        	        	else{
        	        		   str1= StringUtil.subString(str1);
        	        	}
        	        	stringBuffer.append( str1);
        	        }
        	 GetString  =stringBuffer.toString();
    	    }
		   }
        return GetString;
	  }
      
      /*
       * 时尚界面替换表情
       */
      public static String FilterFashionGetHtml(String str)
	  {
		   String GetString="";
		   if (str != null) {
    	    // Same flow as FilterGetHtml, except that numeric "/IMG" pieces get an "e" prefix in
    	    // their src instead of "a".
    	    GetString =EmojiUtil.IconFashionFontToPictureName(str);
    	    if(GetString.contains("/IMG"))
    	    {
    	    	String regEx = "/IMG" ;
        	    String[] strarray = GetString.split(regEx);
        	      StringBuffer stringBuffer = new StringBuffer();
        	        for (int i = 0;i < strarray.length; i++) {
        	        
        	        	String str1=strarray[i];
        	        	if(StringUtil.isNumeric(str1))
        	        	{
        	        		   str1= "<img src=\""+"e"+str1.trim()+"\">";
        	        	}
        	        	else{
        	        		   str1= StringUtil.subString(str1);
        	        	}
        	        	stringBuffer.append( str1);
        	        }
        	 GetString  =stringBuffer.toString();
    	    }
		   }
        return GetString;
	  }
	   
   	  /**
   	   * The inverse of IconFontToPictureName, used on outgoing text. An empty input is returned
   	   * unchanged.
   	   */
   	  public static String IconPictureNameToFont(String str)
   	  {
		  String returnstring = str;
	  	  if (!StringUtil.isEmpty(str)) {
	    			  // Both the escaped and the raw tag forms are reduced to a bracketed code
	    			  // first. For example, <img src="a1056a"> becomes "[1056]", which the lookup
	    			  // below turns into "[OK]".
	    			  str = str.replaceAll("&lt;img src=a", "["); 
	    			  str = str.replaceAll("a&gt;", "]");
	    			  str = str.replaceAll("<img src=\"a", "[");
	    			  str = str.replaceAll("a\">", "]");
	    			  Pattern p = Pattern.compile(reg_str); 
	    			   Matcher ma = p.matcher(str); 
	    			   final String prefix = "[", postfix = "]"; 
	    			   // The matcher scans the string as it stood before the loop, while replace
	    			   // edits the copy in str. Because String.replace changes every occurrence, a
	    			   // repeated token is converted on its first match. Codes missing from the
	    			   // table stay as "[code]".
	    			   while(ma.find()) 
	    			    { 
	    			   String key = ma.group(); 
	    			   if(mDicNumberToFont.containsKey(key)) 
	    			    { 
	    			    str = str.replace(key, prefix + mDicNumberToFont.get(key) + postfix); 
	    			    } 
	    			    } 
	    			 returnstring = str;
	    		 }
	    		return returnstring;
	    	}
   	  
   	  /**
   	   * For example, "hi[OK]" becomes "hi<img src=\"a1056a\">". Bracketed text not in
   	   * mNormalDicToNumber is left as typed.
   	   */
   	  public static String IconFontToPictureName(String str)
  	  {
	    	  if (!StringUtil.isEmpty(str)) {
	 
	    			   Pattern p = Pattern.compile(reg_str); 
	    			   Matcher ma = p.matcher(str); 
	    			   final String prefix = "<img src=\"a", postfix = "a\">"; 
	    			   while(ma.find()) 
	    			    { 
	    			   String key = ma.group(); 
	    			   if(mNormalDicToNumber.containsKey(key)) 
	    			    { 
	    			    str = str.replace(key, prefix + mNormalDicToNumber.get(key) + postfix); 
	    			    } 
	    			    } 
	    			 
	    		 }
	    		return str;
	    	}
   	  
   	   
   	  /**
   	   * Produces the same "a"-prefixed tags and uses the same table as IconFontToPictureName.
   	   */
   	  public static String IconFashionFontToPictureName(String str)
  	  {
	    	  if (!StringUtil.isEmpty(str)) {
	    			   Pattern p = Pattern.compile(reg_str); 
	    			   Matcher ma = p.matcher(str); 
	    			   final String prefix = "<img src=\"a", postfix = "a\">"; 
	    			   while(ma.find()) 
	    			    { 
	    			   String key = ma.group(); 
	    			   if(mNormalDicToNumber.containsKey(key)) 
	    			    { 
	    			    str = str.replace(key, prefix + mNormalDicToNumber.get(key) + postfix); 
	    			    } 
	    			    } 
	    			 
	    		 }
	    		return str;
	    	}
   		
   	  public static String FilterSendHtml(String str)
   	  {
   		  // Removes every tag except those starting with "br" or "img". For example, "<b>hi</b>"
   		  // becomes "hi" while img tags survive to be converted back into names.
   		  String reg = "<(?!br|img)[^>]+>";
   		    // A null or empty message yields "" rather than null.
   		    if (StringUtil.isEmpty(str)) {
   		    	return "";
   		    }
   		    str = str.replaceAll(reg, "").trim();
   		    str = IconPictureNameToFont(str);
   		    // Removes leftover "\">" and "&gt;" fragments and rewrites any remaining image
   		    // prefixes to the "/IMG" marker that FilterGetHtml splits on.
   		    return str.replaceAll("<img src=\"a", "/IMG")
   		    		  .replaceAll("\">", "")
   		    		  .replaceAll("&lt;img src=a", "/IMG")
   		    		  .replaceAll("&gt;", "");
   	  }
   	
   /**
     * 按资源 id 获取表情，失败时按地址加载
     * @param context
     * @param width
     * @param height
     * @return
     */
    public static Html.ImageGetter getImageGetter(final Context context, final int width, final int height) {
  	 // Returns a getter for Html.fromHtml. A source that parses as an int is treated as a drawable
  	 // resource id; any exception switches to loading the source as a URI.
  	 return new Html.ImageGetter() {
  		 @Override
  		 public Drawable getDrawable(String source) {
  			 Drawable d;
  			 try {  
  				 int id = Integer.parseInt(source);  
  				 d = context.getResources().getDrawable(id);
  				 d.setBounds(0, 0, width, height);
  			 }  catch (Exception e) {  
  				 CBitmapDrawable cd=new CBitmapDrawable();
  				 // Zero bounds keep the placeholder from taking up space until the bitmap arrives.
  				 // Loading uses the static mContext, not the captured context.
  				 cd.setBounds(0, 0, 0, 0); 
  			     LoadDrawable(mContext,cd,source,width,height);
     			d=cd;
  			 }  
  			
  			 return d;
  		 }

  	 };
   }
    
    
    /**
     * 获取系统表情
     * @param context
     * @param width
     * @param height
     * @return
     */
    public static Html.ImageGetter getImageGetterStr(final Context  context,final int width,final int height) {
  	 // Looks the source up as a drawable name in a fixed package. getIdentifier returns 0 for an
  	 // unknown name, getDrawable(0) then throws, and the catch falls back to a URL load.
  	 return new Html.ImageGetter() {
  		 @Override
  		 public Drawable getDrawable(String source) {   
  			 Drawable d;
  			 try {  
                 int id = context.getResources().getIdentifier(source,"drawable","com.torbetra.longtutu");
  				d = context.getResources().getDrawable(id); 
  				d.setBounds(0, 0, width, height); 
  				
  			 }  catch (Exception e) {  
  				 CBitmapDrawable cd=new CBitmapDrawable();
  				 cd.setBounds(0, 0, 0, 0);
  				 LoadDrawable(mContext,cd,source,width,height);
     			d=cd;
  			 }  
  			  
  			 return d;
  		 }
  	 };
   }
    
  	/**
  	 * Fills mDrawable asynchronously. On success it sets the bounds to width x height and installs
  	 * the bitmap; on failure it leaves zero bounds. An empty url does nothing, so the drawable
  	 * stays invisible.
  	 */
  	public static void LoadDrawable(Context mContext, CBitmapDrawable mDrawable, String url, final int width, final int height) {
  	
  	     	final CBitmapDrawable cBitmapDrawable =mDrawable;
    		if(!TextUtils.isEmpty(url))
    		{
    			ImageRequest imageRequest = ImageRequestBuilder
    					.newBuilderWithSource(Uri.parse(url))
    					.setProgressiveRenderingEnabled(true)
    					.build();
    			    ImagePipeline imagePipeline = Fresco.getImagePipeline();
    			    DataSource<CloseableReference<CloseableImage>> dataSource = null;
    		        dataSource = imagePipeline.fetchDecodedImage(imageRequest, mContext);
    		        // CallerThreadExecutor runs the callbacks on whichever thread delivers the
    		        // result, not necessarily the UI thread.
    		        dataSource.subscribe(new BaseBitmapDataSubscriber() {
                         @Override
                         public void onNewResultImpl(Bitmap bitmap) {
                          
                           cBitmapDrawable.setBounds(0, 0, width, height);
                           // Fresco releases the bitmap after this callback returns, so a copy is
                           // kept. A null config falls back to ARGB_8888.
                           cBitmapDrawable.setmBitmap(bitmap == null ? null : bitmap.copy(
                                   bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false));
                        
                         }

                         @Override
                         public void onFailureImpl(DataSource dataSource) {
                        	 cBitmapDrawable.setBounds(0, 0, 0, 0);
                         }
                        },
                        CallerThreadExecutor.getInstance());
    		
    			}
  	    }
  	
}
