/*
 * Redraws the file manager screen from messages. Cases 0 and 2 rebuild the breadcrumb row from the
 * activity's currentPathDir and refill the file grid from the list in msg.obj. Case 3 fills the
 * grid with no breadcrumbs, and case 1 shows msg.obj as a toast. Cases 0 and 2 differ only in the
 * click listener each crumb gets and in where the grid selection lands: case 2 restores the
 * position saved in nameToIndex for the current directory, while case 0 always selects the first
 * item. All screen state is read from and written to the activity's shared fields.
 */
package com.allavel.vodapp4tv;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.Logger;
import com.allavel.common.util.DisplayUtil;

import java.io.File;
import java.util.List;

final class FileManagerHandler extends Handler {
	final FileManagerActivity activity;
	
	FileManagerHandler(FileManagerActivity paramFileManagerActivity){
		activity = paramFileManagerActivity;
	}
	  
	 @Override
	 public final void handleMessage(Message paramMessage)
	    {
	      // The empty-folder notice and the breadcrumb scroller are looked up for each message and
	      // may be null, so every use of them is guarded.
	      View localView1 = this.activity.findViewById(R.id.filemanager_null_rl);
	      final View localView2 = this.activity.findViewById(R.id.filemanager_scv);
	      switch (paramMessage.what)
	      {
	      case 0:
	        try
	        {
	          // Visibility 0 is View.VISIBLE and 8 is View.GONE. Hiding the notice first keeps an
	          // earlier empty directory's notice from staying over the new listing.
	          if ((localView1 != null) && (localView1.getVisibility() == 0))
	            localView1.setVisibility(8);
	          List localList3 = FileManagerActivity.splitPath(this.activity.currentPathDir);
	          if (localView2 != null)
	          {
	            // When splitPath yields a single entry there is only one crumb, so the scroller is
	            // made unfocusable and remote navigation does not stop on it.
	            if ((localList3 != null) && (localList3.size() == 1))
	              localView2.setFocusable(false);
	            else
	              localView2.setFocusable(true);
	          }
	          if ((localList3 != null) && (localList3.size() > 0))
	          {
	            if (this.activity.pathLayout != null)
	              this.activity.pathLayout.removeAllViews();
	            for (int j = 0; j < localList3.size(); j++)
	            {
	              final File localFile = (File)localList3.get(j);
	              TextView localTextView = new TextView(this.activity.context);
	              // The root's absolute path equals the separator, so it gets a slash label. Every
	              // other entry shows its name followed by " > ".
	              if (localFile.getAbsolutePath().equals(File.separator))
	                localTextView.setText("  /  > ");
	              else
	                localTextView.setText(localFile.getName() + " > ");
	              localTextView.setFocusable(true);
	              localTextView.setClickable(true);
	              localTextView.setTextColor(Color.parseColor("#333333"));
	              // Sets full width and wrap-content height, centered single-line text (17 is
	              // Gravity.CENTER), and a text size in dip units (1) scaled by DisplayUtil from
	              // 26.
	              localTextView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
	              localTextView.setPadding(DisplayUtil.getPadding(this.activity.context), 0, DisplayUtil.getPadding(this.activity.context), 0);
	              localTextView.setBackgroundResource(R.drawable.filemanager_item_selector);
	              localTextView.setTextSize(1, DisplayUtil.scaleTextSize(this.activity.context, 26.0F));
	              localTextView.setGravity(17);
	              localTextView.setSingleLine(true);
	              // Each crumb keeps its own File, which is handed to PathClickListener for that
	              // crumb.
	              localTextView.setOnClickListener(new PathClickListener(this, localFile));
	              this.activity.pathLayout.addView(localTextView);
	            }
	          }
	          if (this.activity.adapter != null)
	          {
	            // The adapter is cleared before msg.obj is checked. A null list therefore leaves
	            // the grid empty and reaches the return below.
	            this.activity.adapter.clear();
	            List localList2 = (List)paramMessage.obj;
	            if (localList2 != null)
	            {
	              this.activity.gridView.setFocusable(true);
	              this.activity.gridView.requestFocus();
	              // For an empty directory the notice is shown, the grid loses focusability, and
	              // focus moves to the last crumb, so the remote still has a target.
	              if (localList2.size() == 0)
	              {
	                if (localView1 != null)
	                {
	                  this.activity.gridView.setFocusable(false);
	                  localView1.setVisibility(0);
	                }
	                int i = this.activity.pathLayout.getChildCount();
	                if ((this.activity.pathLayout != null) && (i > 0))
	                  this.activity.pathLayout.getChildAt(i - 1).requestFocus();
	                break;
	              }
	              // Items are added one at a time and notifyDataSetChanged runs once after the
	              // loop. Selection and focus then go to index 0.
	              for (int m = 0; m < localList2.size(); m++)
	                this.activity.adapter.add(localList2.get(m));
	              this.activity.adapter.notifyDataSetChanged();
	              this.activity.gridView.setSelection(0);
	              this.activity.gridView.requestFocus(0);
	              break;
	            }
	          }
	          // Reached only when the adapter or the list is null. Unlike the break paths, this
	          // return skips super.handleMessage at the end.
	          return;
	        }
	        catch (Exception localException1)
	        {
	          // Any failure while building crumbs or filling the grid is logged and printed, then
	          // the break leads on to super.handleMessage.
	          Logger.error("FileManagerActivity", "LIST error--");
	          localException1.printStackTrace();
	        }
	        break;
	      case 1:
	        String localString = (String)paramMessage.obj;
	        // Duration 1 is Toast.LENGTH_LONG. msg.obj must be a String, or the cast throws.
	        Toast.makeText(this.activity.context, localString, 1).show();
	        break;
	      case 2:
	        try
	        {
	          if ((localView1 != null) && (localView1.getVisibility() == 0))
	            localView1.setVisibility(8);
	          List localList1 = FileManagerActivity.splitPath(this.activity.currentPathDir);
	          if (localView2 != null)
	          {
	            if ((localList1 != null) && (localList1.size() == 1))
	              localView2.setFocusable(false);
	            else
	              localView2.setFocusable(true);
	          }
	          if ((localList1 != null) && (localList1.size() > 0))
	          {
	            if (this.activity.pathLayout != null)
	              this.activity.pathLayout.removeAllViews();
	            for (int n = 0; n < localList1.size(); n++)
	            {
	              final File localFile = (File)localList1.get(n);
	              TextView localTextView = new TextView(this.activity.context);
	              if (localFile.getAbsolutePath().equals(File.separator))
	                localTextView.setText("  /  > ");
	              else
	                localTextView.setText(localFile.getName() + " > ");
	              localTextView.setFocusable(true);
	              localTextView.setClickable(true);
	              localTextView.setTextColor(Color.parseColor("#333333"));
	              localTextView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
	              localTextView.setPadding(DisplayUtil.getPadding(this.activity.context), 0, DisplayUtil.getPadding(this.activity.context), 0);
	              localTextView.setBackgroundResource(R.drawable.filemanager_item_selector);
	              localTextView.setTextSize(1, DisplayUtil.scaleTextSize(this.activity.context, 26.0F));
	              localTextView.setGravity(17);
	              localTextView.setSingleLine(true);
	              // Same crumb setup as case 0, except that clicks go to PathBackClickListener.
	              localTextView.setOnClickListener(new PathBackClickListener(this, localFile));
	              this.activity.pathLayout.addView(localTextView);
	            }
	          }
	          if (this.activity.adapter != null)
	          {
	            this.activity.adapter.clear();
	            List localList4 = (List)paramMessage.obj;
	            if (localList4 != null)
	            {
	              this.activity.gridView.setFocusable(true);
	              this.activity.gridView.requestFocus();
	              if (localList4.size() == 0)
	              {
	                if (localView1 != null)
	                {
	                  this.activity.gridView.setFocusable(false);
	                  localView1.setVisibility(0);
	                }
	                int i = this.activity.pathLayout.getChildCount();
	                if ((this.activity.pathLayout != null) && (i > 0))
	                  this.activity.pathLayout.getChildAt(i - 1).requestFocus();
	                break;
	              }
	              for (int m = 0; m < localList4.size(); m++)
	                this.activity.adapter.add(localList4.get(m));
	              this.activity.adapter.notifyDataSetChanged();
	              // restore the position last selected in this directory
	              if (this.activity.nameToIndex.containsKey(this.activity.currentPathDir))
	              {
	                Logger.debug("FileManagerActivity", "positionMap.get(currentPathDir) = " + String.valueOf((Object)this.activity.nameToIndex.get(this.activity.currentPathDir)));
	                int position = (Integer)this.activity.nameToIndex.get(this.activity.currentPathDir);
	                this.activity.gridView.setSelection(position);
	                this.activity.gridView.requestFocus(position);
	                break;
	              }
	              this.activity.gridView.requestFocus(0);
	              this.activity.gridView.setSelection(0);
	              break;
	            }
	          }
	          return;
	        }
	        catch (Exception localException2)
	        {
	          localException2.printStackTrace();
	        }
	        break;
	      case 3:
	        // Case 3 removes every crumb and makes the scroller unfocusable, then lists msg.obj
	        // with no empty-notice branch, so an empty list just leaves an empty grid.
	        if(localView1 != null && localView1.getVisibility() == 0) {
	        	localView1.setVisibility(8);
	        }
	        if(localView2 != null) {
	        	localView2.setFocusable(false);
	        }
	        
	        if(this.activity.pathLayout != null)
	          this.activity.pathLayout.removeAllViews();
	          
	        if (this.activity.adapter != null)
	        {
		  	  this.activity.adapter.clear();
		  	  List localList = (List)paramMessage.obj;
		  	  if (localList != null)
		  	  {
		  		this.activity.gridView.setFocusable(true);
			  	this.activity.gridView.requestFocus();
			  	for (int k = 0; k < localList.size(); k++)
			        this.activity.adapter.add(localList.get(k));
			      this.activity.adapter.notifyDataSetChanged();
			      this.activity.gridView.setSelection(0);
			      this.activity.gridView.requestFocus(0);
			      break;
		  	  }
	        }
	        // As in cases 0 and 2, a null adapter or list ends here without calling
	        // super.handleMessage.
	        return;
	      default:
	        break;
	      }
	      // Reached by the breaks in cases 0 to 3 and by every other message code.
	      super.handleMessage(paramMessage);
	    }
}
