/*
 * Finishes itself as soon as it is created, so launching it shows nothing.
 */
package com.calsalia.app.turbo.ui.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class EmptyActivity : AppCompatActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }

}
