/*
 * Orders ChannelProgram objects by ascending start time for sorting program schedules.
 */
package com.allavel.vodapp4tv;

import com.allavel.common.model.ChannelProgram;

import java.util.Comparator;

final class ProgramTimeComparator implements Comparator {
	
	ProgramTimeComparator(KSLiveActivity activity){
		this.activity = activity;
	}
	
	final KSLiveActivity activity;

	public final int compare(Object object1, Object object2) {
		ChannelProgram program1 = (ChannelProgram)object1;
		ChannelProgram program2 = (ChannelProgram)object2;
		
		// Equal start times return 1, never 0, so two programs starting together are never
		// reported as equal.
		if(program1.getStartTime() < program2.getStartTime())
			return -1;
		else
			return 1;
	}
}
