/*
 * Shows the home menu entries in a vertical list, handing the entry names and the icon array from
 * resources to MenuAdapter.
 */
package com.veltevo.telugubibleoffline

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.MenuAdapter

/**
 * The older menu: the home menu entries as a plain list over MenuAdapter.
 */
class MenuActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu)
        val recyclerView = findViewById<RecyclerView>(R.id.menuRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // obtainTypedArray gives a TypedArray that MenuAdapter receives; names and icons come from
        // two separate resource arrays.
        recyclerView.adapter = MenuAdapter(
            this,
            resources.getStringArray(R.array.newBibleMenu),
            resources.obtainTypedArray(R.array.newMenuIcon)
        )
    }
}
