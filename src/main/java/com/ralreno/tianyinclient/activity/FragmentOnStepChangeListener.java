/*
 * Callbacks for a numbered step being loaded or completed, each with an Intent.
 */
package com.ralreno.tianyinclient.activity;

import android.content.Intent;

public interface FragmentOnStepChangeListener {

	void onStepLoad(int step, Intent data);

	void onStepComplete(int step, Intent data);

}
