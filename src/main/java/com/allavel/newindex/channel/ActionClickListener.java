package com.allavel.newindex.channel;

import android.view.View;

import com.allavel.common.model.AdItem;
import com.allavel.common.util.StringUtil;

final class ActionClickListener implements View.OnClickListener {
	  final TabHomeFragment owner;
	  final AdItem item;

	ActionClickListener(TabHomeFragment owner, AdItem item2) {
		this.owner = owner;
		this.item = item2;
	}
	
	@Override
	public final void onClick(View view) {
	      // Null action or package name becomes "", so the action handler never receives null for
	      // either argument.
	      this.owner.handleAction(StringUtil.valueOrDefault(this.item.getAction(), ""), StringUtil.valueOrDefault(this.item.getPackageName(), ""));
	}
}
