/*
 * Gives the Application's EventViewModel a top-level property and a getter that Java can call.
 */
@file:JvmName("TurboApplicationKt")

package com.calsalia.app.turbo

import com.calsalia.app.turbo.viewmodel.EventViewModel

/**
 * @description 延迟获取在 Application 中创建的 EventViewModel
 * */
val eventViewModel: EventViewModel by lazy {
    // Read on first access and cached afterwards, so it needs onMainProcessInit to have run first.
    TurboApplication.eventInstance
}

@JvmName("eventViewModelOf")
fun getEventViewModel(): EventViewModel = eventViewModel
