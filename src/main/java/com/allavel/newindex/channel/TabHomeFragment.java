/*
 * Builds the home tab: it inflates a grid of tiles, wires click, key and focus listeners, and
 * fills the tiles from a serialized HomeData read from the fragment arguments. initData copies
 * titles, posters, two ranking films, one ad topic and up to five channel assets into their tiles.
 * Slots with no data get a click listener holding null, or are hidden. Action strings of the form
 * "name?key=value&..." either launch an installed app, open an already-downloaded package file, or
 * show a progress dialog and pass the URL to a DownloadThread that reports back through
 * progressHandler. The dialog, progress views and size counters are shared with TabHomeHandler, so
 * showDownloadDialog must create the views before any progress message is handled.
 */
package com.allavel.newindex.channel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.DownloadThread;
import com.allavel.common.ActivityLifecycleUtil;
import com.allavel.common.AppSettings;
import com.allavel.common.ImageLoader;
import com.allavel.common.Logger;
import com.allavel.common.model.AdItem;
import com.allavel.common.model.AssetInfo;
import com.allavel.common.model.FilmInfo;
import com.allavel.common.model.ShortHint;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.ImageUtil;
import com.allavel.common.util.StringUtil;
import com.allavel.kanba4tv.KanbaNew4SWActivity;
import com.allavel.kanba4tv.KanbaNewActivity;
import com.allavel.newindex.activity.IndexMainActivity;
import com.allavel.newindex.model.HomeData;
import com.allavel.vodapp4tv.AssetListActivity;
import com.allavel.vodapp4tv.FavoriteActivity;
import com.allavel.vodapp4tv.KSNews4SWActivity;
import com.allavel.vodapp4tv.KSNewsActivity;
import com.allavel.vodapp4tv.R;
import com.allavel.vodapp4tv.RankingActivity;
import com.allavel.vodapp4tv.SearchActivity;

import java.io.File;
import java.util.List;

public final class TabHomeFragment extends IndexFragment implements View.OnClickListener {

    private View rootView = null;
    
    RelativeLayout historyLayout = null;
    RelativeLayout favoriteLayout = null;
    RelativeLayout searchLayout = null;
    RelativeLayout pianKuLayout = null;
    RelativeLayout bangdan01Layout = null;
    RelativeLayout bangdan02Layout = null;
    RelativeLayout seriesHotLayout = null;
    RelativeLayout seriesNewLayout = null;
    RelativeLayout ksNewsLayout = null;
    RelativeLayout kanbaLayout = null;
    
    RelativeLayout asset01Layout = null;
    RelativeLayout asset02Layout = null;
    RelativeLayout asset03Layout = null;
    RelativeLayout asset04Layout = null;
    RelativeLayout asset05Layout = null;
    
    RelativeLayout ad01Layout = null;
    
    RelativeLayout contentLayout = null;
    
    /**
     * Filled in onCreateView with the five asset tiles in order. initData pairs slot i with
     * channel i, so this length caps how many channels can appear.
     */
    RelativeLayout[] assetLayouts = new RelativeLayout[5]; 
    
    /**
     * Created in showDownloadDialog and dismissed by TabHomeHandler once progress equals
     * totalSize.
     */
    Dialog downloadDialog = null;
    
    HomeData indexData = null;
    
    /**
     * Set from download messages by TabHomeHandler, which compares progress with totalSize to
     * choose between a percentage and the finished state.
     */
    int totalSize = 0;
    int progress = 0;
    
    /**
     * Milliseconds of the last successful read of indexData from the arguments, used to limit
     * rereads to once a day.
     */
    long lastLoadTime = 0;
    
    /**
     * The download thread's own handler. showDownloadDialog posts the URL to it.
     */
    private Handler downloadHandler;
    
    String tag = "TabHomeFragment";
    
    /**
     * These three dialog views are null until showDownloadDialog runs, yet TabHomeHandler writes
     * to them directly.
     */
    TextView progressText;
    
    TextView statusText;
    
    ProgressBar progressBar;
    
    /**
     * A new instance is made for each download parameter in handleAction. Its busy flag decides
     * whether an existing file may be opened.
     */
    DownloadThread downloader;
    
    /**
     * Given to every DownloadThread made here, so all download status messages arrive at
     * TabHomeHandler.
     */
    Handler progressHandler = new TabHomeHandler(this); 
    
    /**
     * One listener instance is shared by the history, favorite and search tiles.
     */
    View.OnKeyListener keyListener = new LeftKeyListener(this);
    
    Handler loadHandler = new IndexHandler(this);
    
    /**
     * 打开文件
     */
    void openFile(File file) {
            Logger.d("OpenFile", file.getName());
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
     
            // ACTION_VIEW with the package-archive MIME type lets the system offer to install the
            // file. The new-task flag lets the intent start outside a normal activity call path,
            // for example from the handler.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            startActivity(intent);
    }
    
    /**
     * 执行形如 "name?key=value&..." 的动作：download 下载并安装应用（已安装则直接启动），
     * customwebview 以解码后的参数启动对应的 Intent
     */
    void handleAction(String action, String packageName) {
        if (action == null) {
            return;
        }
        Context context;
        try {
            // Everything before the first "?" is the action name. For example,
            // "download?url=a%2Fb.apk" gives the name "download" and one parameter,
            // "url=a%2Fb.apk".
            String[] parts = action.split("\\?");
            String name = parts[0].trim();
            if (name == null || name.trim().length() <= 0) {
                return;
            }
            // Names other than customwebview and download are ignored, and so is download with no
            // query part.
            if (!name.equals("customwebview")) {
                if (name.equals("download") && parts.length > 1) {
                    String[] params = parts[1].split("&");
                    for (int i = 0; i < params.length; i++) {
                        // Only the text after the first "=" is used, decoded as GBK, and keys are
                        // ignored. A parameter without "=" throws, which the catch below turns
                        // into ending the whole action.
                        String url = CommonUtil.urlDecode(params[i].trim().split("=")[1].trim(), "GBK");
                        // The package check runs once per parameter. With an installed package,
                        // each URL triggers a launch of that app instead of a download.
                        if (!isAppInstalled(packageName)) {
                            downloader = new DownloadThread(progressHandler);
                            String storageDir = String.valueOf(Environment.getExternalStorageDirectory());
                            // The local path depends only on the file name taken from the URL. An
                            // existing file is treated as already downloaded and is opened for
                            // install when the downloader is not busy.
                            String filePath = storageDir + "/kuaishou/download/" + DownloadThread.getFileName(url);
                            File file = new File(filePath);
                            if (!file.exists()) {
                                showDownloadDialog(url, packageName);
                            } else if (!downloader.busy) {
                                openFile(file);
                            }
                        } else {
                            startActivity(getActivity().getPackageManager().getLaunchIntentForPackage(packageName));
                        }
                    }
                }
                return;
            }
            // For customwebview the whole action, query included, goes to startAction.
            context = getActivity();
            if (action.trim().length() == 0) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        startAction(context, action);
    }
    
    /**
     * Turns an action into an implicit Intent. The name becomes the intent action, the data is
     * "<own package>:", and each key=value pair becomes a string extra decoded as GBK. For
     * example, "customwebview?title=a%20b" yields action "customwebview" with extra title = "a b".
     * Any failure, such as no matching activity or a pair without "=", is silently dropped.
     */
    private static void startAction(Context context, String action) {
        try {
            String[] parts = action.split("\\?");
            String name = parts[0].trim();
            Intent intent = new Intent();
            intent.setAction(name);
            // The data Uri has the app's package name as its scheme, so only activities whose
            // intent filters accept that scheme can match.
            intent.setData(Uri.parse(context.getPackageName() + ":"));
            if (parts.length > 1) {
                String[] params = parts[1].split("&");
                for (int i = 0; i < params.length; i++) {
                    String[] pair = params[i].trim().split("=");
                    String value = CommonUtil.urlDecode(pair[1].trim(), "GBK");
                    intent.putExtra(pair[0].trim(), value);
                }
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // the action cannot be started; ignore it
        }
    }
    
  /**
   * 显示下载对话框
   */
  private void showDownloadDialog(final String url, final String appInfo) {
      try {
            // The back key cannot cancel this dialog. Closing it is left to the button wired below
            // or to TabHomeHandler on completion.
            downloadDialog = new Dialog(this.getActivity(), R.style.Translucent_NoTitle);
            downloadDialog.setContentView(R.layout.dialog_appmarket_download);
            downloadDialog.setCancelable(false);
            statusText = (TextView)downloadDialog.findViewById(R.id.status_tv);
            progressText = (TextView)downloadDialog.findViewById(R.id.progress_tv);
            progressBar = (ProgressBar)downloadDialog.findViewById(R.id.progressbar);
            if (progressText != null) {
                progressText.setText("0%");
            }
            if(!isAppInstalled(appInfo)){
                // Relies on handleAction having just created downloader. Calling this method
                // without that step throws and falls into the catch.
                downloader.start();
                
                // Loops until the started thread exposes its handler, then sends the URL once as
                // message 100 and stops looping.
                while (true) {
                    downloadHandler = downloader.getHandler();
                    if (downloadHandler != null) {
                        Message msg = new Message();
                        msg.what = 100;
                        msg.obj = url;
                        downloadHandler.sendMessage(msg); //发送数据
                        break;
                    }
                }
           
            }else{
                // When the app is already installed it is launched, and the dialog is still shown
                // at the end.
                Intent launchIntent = this.getActivity().getPackageManager().getLaunchIntentForPackage(appInfo);
              startActivity(launchIntent);
            }
            //添加退出，取消下载动作
            Button retBtnObj = (Button)downloadDialog.findViewById(R.id.doback_btn);
            if (retBtnObj != null) {
                retBtnObj.setText("取消");
                // The cancel button's listener receives the URL so it can act on that download.
                retBtnObj.setOnClickListener(new DeleteClickListener(this, url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even after an exception above, so a dialog whose download never started can
        // still be shown.
        downloadDialog.show();
  }
    
    //检查某包名应用是否已经安装
    
    private boolean isAppInstalled(String appInfo){
        // A null or empty package name counts as not installed. Otherwise success of
        // getApplicationInfo means installed and NameNotFoundException means not.
        // GET_UNINSTALLED_PACKAGES also matches apps uninstalled with their data kept.
        boolean installed = false;
        if (appInfo == null || "".equals(appInfo)) {
            return installed;
        }
        try { 
            this.getActivity().getPackageManager().getApplicationInfo(appInfo, PackageManager.GET_UNINSTALLED_PACKAGES);
            installed =  true;
        } catch(PackageManager.NameNotFoundException e) { 
            installed =  false;
        } 
        return installed;
    }                   
    
    /**
     * 设定项目名称
     */
    private static void setItemName(RelativeLayout layout, String name){
        // A null name is shown as empty text, and the view is made visible either way.
        if(layout != null){
        TextView nameView = (TextView)(layout.findViewById(R.id.item_name_tv));
        if(nameView != null){
            nameView.setText(StringUtil.defaultIfNull(name, ""));
            nameView.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * 加载项目 图片
     * @param layout
     * @param imgUrl
     * @param defaultImg
     */
    private void loadPoster(RelativeLayout layout, String imgUrl, int defaultImg){
        // Does nothing for a null URL. Passing -1 as defaultImg means no placeholder. Otherwise
        // the raw resource is decoded into the view at once and also given to ImageLoader as the
        // loading drawable.
        if(imgUrl != null && layout != null){
            ImageView imgView = (ImageView)(layout.findViewById(R.id.poster_img));
            if(imgView != null){
                if(defaultImg != -1){
                    try {
                        imgView.setImageBitmap(ImageUtil.decodeRawResource(getActivity(), defaultImg));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Drawable loadingImg = null;
                if(defaultImg != -1){
                    try {
                        loadingImg = getResources().getDrawable(defaultImg);
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                    }
                }
                 Drawable drawable = ImageLoader.getInstance().loadDrawable(getActivity(), imgUrl, loadingImg,
                         new ImageScaleCallback(this, imgView));
                 // A drawable returned right away replaces the placeholder and is stretched with
                 // FIT_XY. Otherwise only the callback holding imgView gets the image.
                 if (drawable != null) {
                     imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                     imgView.setImageDrawable(drawable);
                 }
            }
        }
    }
    
    /**
     * 根据类型和完结状态生成更新信息
     */
    private String getStatus(AssetInfo asset) {
        // A null asset or type 10 gives null, and type codes not handled below give an empty
        // string. For 11, 13 and 16, finishStatus 0 picks no_finished, 2 picks lacked and any
        // other value picks finished. The literal "{total}" in the chosen string is then replaced
        // by the total count, so with totalCount 24 it becomes "24".
        if (asset == null) {
            return null;
        }
        String status = "";
        if (asset.getType() == 10) {
            return null;
        }
        if (asset.getType() == 11 || asset.getType() == 13 || asset.getType() == 16) {
            status = CommonUtil.replaceAllLiteral(asset.getFinishStatus() == 0 ? getString(R.string.no_finished)
                    : asset.getFinishStatus() == 2 ? getString(R.string.lacked)
                    : getString(R.string.finished), "{total}", String.valueOf(asset.getTotalCount()));
        } else if (asset.getType() == 12) {
            getString(R.string.last_term);
            // String.valueOf turns a null last-item name into the text "null".
            status = String.valueOf(asset.getLastItemAssetName());
        } else if (asset.getType() == 1201) {
            // Type 1201 uses zyfinished only for finishStatus 1 and no_zyfinished for every other
            // value, with the same "{total}" substitution.
            status = CommonUtil.replaceAllLiteral(asset.getFinishStatus() == 1 ? getString(R.string.zyfinished)
                    : getString(R.string.no_zyfinished), "{total}", String.valueOf(asset.getTotalCount()));
        }
        return status;
    }
    
    public final void initData(){
    	// Without data no tile is touched, so the views keep their layout defaults.
    	if(indexData == null){
            Logger.warning(tag, "initData indexMian is null");
            return;
        }
        ImageLoader.preload(getActivity(), indexData.getTitle());
        // The data's title value is passed as the image URL for the film-library tile.
        setPoster(pianKuLayout, indexData.getTitle(), R.drawable.index_loading_pianku);
        List<FilmInfo> films = indexData.getItems();
        if(films != null){
           // The first two films fill the ranking tiles with poster, name and click. A missing
           // film still gets a click listener, with a null film.
           if(films.size()>0){
               FilmInfo f1 = films.get(0);
               ImageLoader.preload(getActivity(), f1.getPosterUrl());
               loadPoster(this.bangdan01Layout, f1.getPosterUrl(), R.drawable.index_loading_bangdan);
               setItemName(this.bangdan01Layout, f1.getFilmName());
               setItemClick(this.bangdan01Layout, f1, "home_bangdan_0");
           }else{
               setItemClick(this.bangdan01Layout, null, "home_bangdan_0");
           }
            if(films.size()>1) {
                FilmInfo f2 = films.get(1);
                ImageLoader.preload(getActivity(), f2.getPosterUrl());
                loadPoster(this.bangdan02Layout, f2.getPosterUrl(), R.drawable.index_loading_bangdan);
                setItemName(this.bangdan02Layout, f2.getFilmName());
                setItemClick(this.bangdan02Layout, f2, "home_bangdan_1");
            }else{
                setItemClick(this.bangdan02Layout, null, "home_bangdan_1");
            }
            // The third film only sets the click target of the new-series tile; that tile's name
            // comes from unit 12 below.
            if(films.size()>2) {
                FilmInfo f3 = films.get(2);
                setItemClick(this.seriesNewLayout, f3, "home_xinjuji");
            }else{
                setItemClick(this.seriesNewLayout, null, "home_xinjuji");
            }
            
        }
        
        // Units 11 to 14 supply only titles for four fixed tiles. A missing unit leaves that
        // tile's text unchanged.
        ShortHint temp = indexData.getUnit(11);
        if(temp != null){
            setItemName(this.seriesHotLayout, temp.getTitle());
        }
        
        temp = indexData.getUnit(12);  
        if(temp != null){
            setItemName(this.seriesNewLayout, temp.getTitle());
        }
        
        temp = indexData.getUnit(13);
        if(temp != null){
            setItemName(this.kanbaLayout, temp.getTitle());
        }
        
        temp = indexData.getUnit(14);  
        if(temp != null){
            setItemName(this.ksNewsLayout, temp.getTitle());
        }
        
        if(this.ad01Layout != null){
            List<AdItem> items = indexData.getTopics();
            if(items != null){
                // Only the first topic is used; later items are looped over but ignored.
                for(int i=0; i<items.size(); i++) {
                    if(i == 0){
                        AdItem ad = items.get(i);
                        RelativeLayout layout = this.ad01Layout;
                        if(layout != null && ad != null){
                            setPoster(layout, ad.getImageUrl(), R.drawable.index_loading_asset);
                            setItemName(layout, "");
                            
                            final View infoView = layout.findViewById(R.id.aditeminfo);
                            final TextView infoTextView = (TextView)(layout.findViewById(R.id.assetinfo01_tv_new));
                            // The ad's info panel starts hidden. The focus listener receives the
                            // panel, its text view and the ad.
                            int infoVisible = View.GONE;
                            if(infoView != null){
                                infoView.setVisibility(infoVisible);
                            }
                            
                            layout.setOnFocusChangeListener(new FocusToggleListener(this, infoView, infoTextView, ad));
                            layout.setOnClickListener(new ActionClickListener(this, ad));
                        }
                    }
                }
            }
            
        }
        
        if(assetLayouts != null){
            List<AssetInfo> assets = indexData.getChannels();
            if(assets != null){
                // The loop runs over the tiles, not the channels. Channels past the fifth are
                // ignored, and tiles past the end of the list are hidden.
                for(int i=0; i<assetLayouts.length; i++){
                    RelativeLayout assetLayout = assetLayouts[i];
                    if(assetLayout != null){
                        if(i < assets.size()){
                            AssetInfo asset = assets.get(i);
                            String h5Location = "home_asset_" + i;
                            if(assetLayout != null && asset != null){
                                setPoster(assetLayout, asset.getPosterUrl(), R.drawable.index_loading_asset);
                                setItemName(assetLayout, asset.getTitle());
                                
                                final View infoLayout = assetLayout.findViewById(R.id.assetinfo_ll);
                                TextView assetName = (TextView)assetLayout.findViewById(R.id.item_name_tv);
                                TextView assetInfo01TV = (TextView)assetLayout.findViewById(R.id.assetinfo01_tv);
                                TextView assetInfo02TV = (TextView)assetLayout.findViewById(R.id.assetinfo02_tv);
                                TextView assetInfo03TV = (TextView)assetLayout.findViewById(R.id.assetinfo03_tv);
                                
                                // The year value is used as the leading number of the first info
                                // line for type 10.
                                int totalCount = asset.getYear();
                                String subtitleStr = StringUtil.defaultIfNull(asset.getOrigin(), "");
                                float score = 0.0f;
                                if(asset.getScore() > 0){
                                    // The score is multiplied by 100, truncated, then divided by
                                    // 10. For example, 0.856 becomes 85 and then 8.5. A raw 1.5
                                    // becomes 15, which is over 10, so it is reset to 0 and the
                                    // score text stays empty.
                                    score = (((int)(asset.getScore()*100))/10f);
                                    if(score > 10){
                                        score = 0.0f;
                                    }
                                }
                                String assetNameStr = StringUtil.defaultIfNull(asset.getTitle(), "");
                                String assetInfo01Str = "";
                                String assetInfo02Str = "";
                                String assetInfo03Str = "";
                                if((asset.getType() == 10)){
                                    // For example, year 2015 gives "2015 " followed by the origin,
                                    // while year 0 gives the origin alone.
                                    assetInfo01Str = (totalCount > 0 ? (totalCount + " "):"")+subtitleStr;
                                    assetInfo02Str = score>0 ? (""+score):"";
                                    assetInfo03Str = StringUtil.defaultIfNull(asset.getRecommend(), "");
                                }else if((asset.getType() == 12)){
                                    assetInfo01Str = StringUtil.defaultIfNull(asset.getLastItemAssetName(), "");
                                    assetInfo02Str = score>0 ? (""+score):"";
                                    assetInfo03Str = StringUtil.defaultIfNull(asset.getRecommend(), "");
                                }else{
                                    assetInfo01Str = StringUtil.defaultIfNull(getStatus(asset), "");
                                    assetInfo02Str = score>0 ? (""+score):"";
                                    assetInfo03Str = StringUtil.defaultIfNull(asset.getRecommend(), "");
                                }
                                if(assetName != null){
                                    if(assetNameStr == null || assetNameStr.trim().length() == 0){
                                        assetName.setVisibility(View.GONE);
                                    }else{
                                        // Html.fromHtml lets markup in titles and recommendations
                                        // render as styled text.
                                        assetName.setText(Html.fromHtml(assetNameStr));
                                        assetName.setVisibility(View.VISIBLE);
                                    }
                                }
                                if(assetInfo03TV != null){
                                    if(assetInfo03Str == null || assetInfo03Str.trim().length() == 0){
                                        assetInfo03TV.setVisibility(View.GONE);
                                    }else{
                                        assetInfo03TV.setText(Html.fromHtml(assetInfo03Str));
                                        assetInfo03TV.setVisibility(View.VISIBLE);
                                    }
                                }
                                if(assetInfo02TV != null){
                                    assetInfo02TV.setText(StringUtil.defaultIfNull(assetInfo02Str, ""));
                                }
                                if(assetInfo01TV != null){
                                    assetInfo01TV.setText(StringUtil.defaultIfNull(assetInfo01Str, ""));
                                    
                                    // The first two info lines are hidden together only when both
                                    // are blank. If only the first is blank, their visibility is
                                    // left as it was.
                                    if(assetInfo01Str == null || assetInfo01Str.trim().length() == 0){
                                        if(assetInfo02Str == null || assetInfo02Str.trim().length() == 0){
                                            assetInfo01TV.setVisibility(View.GONE);
                                            if(assetInfo02TV != null){
                                                assetInfo02TV.setVisibility(View.GONE);
                                            }
                                        }
                                    }else{
                                        assetInfo01TV.setVisibility(View.VISIBLE);
                                        if(assetInfo02TV != null){
                                            assetInfo02TV.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                                
                                // For other types with a status, the whole line is tinted white_70
                                // and the first occurrence of the total count is tinted
                                // index_assetinfo02. With total 24 and text "x24y", characters 1
                                // to 3 get the second color. If the count is not in the text,
                                // indexOf gives -1, setSpan throws, and the untinted text remains.
                                if(asset.getType() != 10 &&
                                        asset.getType() != 12 &&
                                        asset.getType() != 1201 &&
                                        assetInfo01Str != null && assetInfo01Str.trim().length() > 0){
                                    try {
                                        String updateCount = ""+asset.getTotalCount();
                                        Logger.i(tag, "assetinfo01="+assetInfo01Str);
                                        SpannableString msp = new SpannableString(assetInfo01Str);
                                        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white_70)),0,assetInfo01Str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.index_assetinfo02)),assetInfo01Str.indexOf(updateCount),assetInfo01Str.indexOf(updateCount)+updateCount.length() ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        if(assetInfo01TV != null){
                                            assetInfo01TV.setText(msp);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                
                                
                                // The info panel stays hidden until focus. The focus listener gets
                                // the panel and the click listener gets "home_asset_" plus the
                                // slot index.
                                if(infoLayout != null){
                                    infoLayout.setVisibility(View.GONE);
                                }
                                
                                
                                assetLayout.setOnFocusChangeListener(new FocusVisibilityListener(this, infoLayout));
                                assetLayout.setOnClickListener(new OpenAssetClickListener(this, asset, h5Location));
                            }
                        }else{
                            assetLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    
    }

     /**
      * The film may be null. The location string tags the tile for the click listener.
      */
     private void setItemClick(RelativeLayout layout, FilmInfo film, String location){
            if(layout != null){
                layout.setOnClickListener(new RankingClickListener(this, film, location));
            }
    }
     /**
      * Unlike loadPoster, this hands the view to the inherited loadImage and skips a null layout
      * or image view.
      */
     private void setPoster(RelativeLayout layout, String imgUrl, int defaultImg){
         if(layout != null){
                 ImageView imgView = (ImageView)(layout.findViewById(R.id.poster_img));
                 if(imgView != null){
                     loadImage(imgView, imgUrl, defaultImg);
                 }
         }
     }
     
     @Override
     public final void onAttachActivity(Context context) {
      try {
        // A forced load thread is started with the context on every attach, and startup failures
        // are only logged.
        new ForceLoadHomeDataThread(this, context).start();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Logger.i(tag, "onCreateView");
        
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.index_tab_home, container, false);
        
        contentLayout = (RelativeLayout)(rootView.findViewById(R.id.content_fl));
        historyLayout = (RelativeLayout)(rootView.findViewById(R.id.index_homehistory_rl));
        favoriteLayout = (RelativeLayout)(rootView.findViewById(R.id.index_homefavority_rl));
        searchLayout = (RelativeLayout)(rootView.findViewById(R.id.index_homesearch_rl));
        pianKuLayout = (RelativeLayout)(rootView.findViewById(R.id.index_homepianku_rl));
        bangdan01Layout = (RelativeLayout)(rootView.findViewById(R.id.index_homebangdan01_rl));
        bangdan02Layout = (RelativeLayout)(rootView.findViewById(R.id.index_homebangdan02_rl));
        seriesHotLayout = (RelativeLayout)(rootView.findViewById(R.id.index_homeserieshot_rl));
        seriesNewLayout = (RelativeLayout)(rootView.findViewById(R.id.index_homeseriesnew_rl));
        ksNewsLayout = (RelativeLayout)(rootView.findViewById(R.id.index_homeksnews_rl));
        kanbaLayout = (RelativeLayout)(rootView.findViewById(R.id.index_homekanba_rl));
        
        ad01Layout = (RelativeLayout)(rootView.findViewById(R.id.index_ad01_rl));
        asset01Layout = (RelativeLayout)(rootView.findViewById(R.id.index_asset01_rl));
        asset02Layout = (RelativeLayout)(rootView.findViewById(R.id.index_asset02_rl));
        asset03Layout = (RelativeLayout)(rootView.findViewById(R.id.index_asset03_rl));
        asset04Layout = (RelativeLayout)(rootView.findViewById(R.id.index_asset04_rl));
        asset05Layout = (RelativeLayout)(rootView.findViewById(R.id.index_asset05_rl));
        assetLayouts[0] = asset01Layout;
        assetLayouts[1] = asset02Layout;
        assetLayouts[2] = asset03Layout;
        assetLayouts[3] = asset04Layout;
        assetLayouts[4] = asset05Layout;
        
        // Applies the inherited shadow sizing to the whole tree, using the hover and shadow
        // drawables.
        sizeShadow(rootView, R.drawable.index_focuse_hover, R.drawable.index_item_shadow2);
        
        if(historyLayout != null){
            historyLayout.setOnClickListener(this);
            historyLayout.setOnKeyListener(this.keyListener);
            // The static flag gives the history tile focus on the first creation only, then clears
            // itself so later recreations do not take focus.
            if(IndexMainActivity.initialized){
                historyLayout.requestFocus();
                IndexMainActivity.initialized = false;
            }
            historyLayout.setOnFocusChangeListener(new ScrollTopOnFocusListener(this));
        }
        if(favoriteLayout != null){
            favoriteLayout.setOnClickListener(this);
            favoriteLayout.setOnKeyListener(this.keyListener);
            favoriteLayout.setOnFocusChangeListener(new ScrollTopOnFocusListener2(this));
        }
        if(searchLayout != null){
            searchLayout.setOnClickListener(this);
            searchLayout.setOnKeyListener(this.keyListener);
            searchLayout.setOnFocusChangeListener(new ScrollTopOnFocusListener3(this));
        }
        // These tiles are handled in onClick. The ranking, ad and asset tiles get their own
        // listeners in initData.
        if(pianKuLayout != null){
            pianKuLayout.setOnClickListener(this);
        }

        if(seriesHotLayout != null){
            seriesHotLayout.setOnClickListener(this);
        }
        if(seriesNewLayout != null){
            seriesNewLayout.setOnClickListener(this);
        }
        if(ksNewsLayout != null){
            ksNewsLayout.setOnClickListener(this);
        }
        if(kanbaLayout != null){
            kanbaLayout.setOnClickListener(this);
        }
        
        Bundle args = getArguments();
        if (args != null) {
          // reload the cached home data at most once a day
          if (indexData == null
              || (System.currentTimeMillis() - lastLoadTime >= 86400000L)) {
            // The arguments are reread only when no data is held or a full day has passed. A null
            // result leaves lastLoadTime unchanged, so the next creation tries again.
            indexData = (HomeData) args.getSerializable("indexMain");
            if (indexData != null) {
              lastLoadTime = System.currentTimeMillis();
            }
          }
        }
        // The load thread starts on every view creation, whether or not the data was reread.
        new LoadHomeDataThread(this).start();
        return rootView;
    }

    @Override
    public final void onClick(View v) {
        // Each branch starts its screen, then reports an event with page "new_index_home" and a
        // path for that tile. Tracking failures are only logged.
        if(v.getId() == R.id.index_homehistory_rl){
            Intent intent = new Intent(getActivity(), com.allavel.vodapp4tv.HistoryActivity.class);
            startActivity(intent);
            try {
                String pageName = "new_index_home";
                String pagePath = "home_history";
                ActivityLifecycleUtil.trackEvent(getActivity(), pageName, pagePath);
              } catch (Exception e) {
                e.printStackTrace();
              }
        }else if(v.getId() == R.id.index_homefavority_rl){
            startActivity(new Intent(getActivity(), FavoriteActivity.class));
            try {
                String pageName = "new_index_home";
                String pagePath = "home_favority";
                ActivityLifecycleUtil.trackEvent(getActivity(), pageName, pagePath);
              } catch (Exception e) {
                e.printStackTrace();
              }
        }else if(v.getId() == R.id.index_homesearch_rl){
            startActivity(new Intent(getActivity(), SearchActivity.class));
            try {
                String pageName = "new_index_home";
                String pagePath = "home_search";
                ActivityLifecycleUtil.trackEvent(getActivity(), pageName, pagePath);
              } catch (Exception e) {
                e.printStackTrace();
              }
        }else if(v.getId() == R.id.index_homepianku_rl){
            startActivity(new Intent(getActivity(), AssetListActivity.class));
            try {
                String pageName = "new_index_home";
                String pagePath = "home_pianku";
                ActivityLifecycleUtil.trackEvent(getActivity(), pageName, pagePath);
              } catch (Exception e) {
                e.printStackTrace();
              }
        }else if(v.getId() == R.id.index_homeserieshot_rl){
            startActivity(new Intent(getActivity(), RankingActivity.class));
            try {
                String pageName = "new_index_home";
                String pagePath = "home_rebobang";
                ActivityLifecycleUtil.trackEvent(getActivity(), pageName, pagePath);
              } catch (Exception e) {
                e.printStackTrace();
              }
        }else if(v.getId() == R.id.index_homeksnews_rl){
            Class ks_class = KSNewsActivity.class;
            
            // When the third-party player setting is on, the 4SW variant of the screen is opened
            // instead.
            if (AppSettings.isThirdPartyPlayerEnabled(getActivity()))
                ks_class = KSNews4SWActivity.class;
            
            startActivity(new Intent(getActivity(), ks_class));
            try {
                String pageName = "new_index_home";
                String pagePath = "home_weiredian";
                ActivityLifecycleUtil.trackEvent(getActivity(), pageName, pagePath);
              } catch (Exception e) {
                e.printStackTrace();
              }
        }else if(v.getId() == R.id.index_homekanba_rl){
            
            Class weishipin_intent = KanbaNewActivity.class;
            
            if (AppSettings.isThirdPartyPlayerEnabled(getActivity()))
                weishipin_intent = KanbaNew4SWActivity.class;
            
            startActivity(new Intent(getActivity(), weishipin_intent));
            try {
                String pageName = "new_index_home";
                String pagePath = "home_weishipin";
                ActivityLifecycleUtil.trackEvent(getActivity(), pageName, pagePath);
              } catch (Exception e) {
                e.printStackTrace();
              }
        }
    }

    @Override
    public final void onResume() {
        // These lifecycle overrides only log after calling the superclass.
        super.onResume();
        Logger.i(tag, "onResume");
    }
    
    @Override
    public final void onPause() {
        super.onPause();
        Logger.i(tag, "onpause");
    }
    
    @Override
    public final void onStop() {
        super.onStop();
        Logger.i(tag, "onStop");
    }

}
