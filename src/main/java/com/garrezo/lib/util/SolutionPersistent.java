/*
 * Stores one RecordingSolution in the private preferences file sp_solution and rebuilds it later.
 * saveSolution writes four fields and commits them synchronously. getSavedSolution returns null
 * until KEY_MODE exists, then sets every field, using a default for any missing key.
 */
package com.garrezo.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrezo.lib.callrecorder.RecordingSolution;

public class SolutionPersistent {
    public static final String SP_SOLUTION = "sp_solution";
    public static final String KEY_AUDIO_SOURCE = "audio_source";
    public static final String KEY_DELAY = "delay";
    public static final String KEY_MODE = "mode";
    public static final String KEY_SPEC = "spec";
    public static final String KEY_WAIT_ANSWERING = "wait_answering";
    
    public static void saveSolution(Context ctx, RecordingSolution solution)
    {
    	SharedPreferences spf = ctx.getSharedPreferences(SP_SOLUTION, Context.MODE_PRIVATE);
    	SharedPreferences.Editor spedt = spf.edit();
    	spedt.putInt(KEY_AUDIO_SOURCE, solution.getApiChannel());
    	spedt.putBoolean(KEY_DELAY, solution.isDelay());
    	spedt.putInt(KEY_MODE, solution.getMode());
    	// KEY_SPEC holds the media-recorder-only flag.
    	spedt.putBoolean(KEY_SPEC, solution.isMediaRecorderOnly());
    	spedt.commit();
    }
    
    public static RecordingSolution getSavedSolution(Context ctx)
    {
    	SharedPreferences spf = ctx.getSharedPreferences(SP_SOLUTION, Context.MODE_PRIVATE);
    	RecordingSolution solution = null;
    	// The presence of KEY_MODE marks that a solution was saved; the other keys are then read
    	// with their defaults.
    	if(spf.contains(KEY_MODE))
    	{
    		solution = new RecordingSolution();
    		solution.setApiChannel(spf.getInt(KEY_AUDIO_SOURCE, 33));
    		solution.setDelay(spf.getBoolean(KEY_DELAY, false));
    		solution.setMode(spf.getInt(KEY_MODE, 3));
    		solution.setMediaRecorderOnly(spf.getBoolean(KEY_SPEC, false));
    		// saveSolution does not write this key, so unless other code sets it, the read yields
    		// true.
    		solution.setWaitAnswering(spf.getBoolean(KEY_WAIT_ANSWERING, true));
    	}
    	return solution;
    }
    
}
