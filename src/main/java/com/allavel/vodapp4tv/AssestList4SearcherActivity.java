/*
 * Turns the asset list screen into a search result screen. It takes the search text from the
 * "serach_url" intent extra, uses the search result layout and loads through AssetListLoader.
 * After the base setup, the first nav button becomes focused, selected and full width with
 * NavClickListener, and the second shrinks to wrap its content. When search text is present, it is
 * shown together with the closing brace.
 */
package com.allavel.vodapp4tv;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class AssestList4SearcherActivity extends AssetListActivity
{
  String searchUrl;
  String logTag = "AssestList4SearcherActivity";

  @Override
  protected final void loadAssetList(boolean firstLoad)
  {
    new AssetListLoader(this, firstLoad).start();
  }

  @Override
  protected final void setLayout()
  {
    setContentView(R.layout.search_result_activity);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // These are assigned before super.onCreate, so they are already set while the base class runs
    // its setup.
    this.navIndex = -1;
    this.searchUrl = getIntent().getStringExtra("serach_url");
    super.onCreate(savedInstanceState);
    Button secondNavButton = (Button)findViewById(R.id.btn_nav01);
    if (secondNavButton != null)
    {
      ViewGroup.LayoutParams secondParams = secondNavButton.getLayoutParams();
      // -2 is WRAP_CONTENT and -1, used below, is MATCH_PARENT.
      secondParams.width = -2;
      secondNavButton.setLayoutParams(secondParams);
      secondNavButton.setSelected(false);
    }
    Button firstNavButton = (Button)findViewById(R.id.btn_nav00);
    if (firstNavButton != null)
    {
      firstNavButton.requestFocus();
      this.selectedNavView = firstNavButton;
      setTypeLabel(this.selectedNavView.getText().toString());
      this.selectedNavView.setSelected(true);
      ViewGroup.LayoutParams firstParams = firstNavButton.getLayoutParams();
      firstParams.width = -1;
      firstNavButton.setLayoutParams(firstParams);
      firstNavButton.setOnClickListener(new NavClickListener(this));
    }
    TextView searchResultText = (TextView)findViewById(R.id.search_result);
    TextView rightBraceText = (TextView)findViewById(R.id.right_brace);
    if (this.searchUrl != null)
    {
      searchResultText.setText(this.searchUrl);
      // 0 is View.VISIBLE, which shows the closing brace after the search text.
      rightBraceText.setVisibility(0);
    }
  }
}
