package com.valtalix.android.coroutine

import com.kwai.async.AsyncExecutor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * 缓存线程池调度
 */
val Dispatchers.cacheThreadDispatcher: CoroutineDispatcher
    get() = AsyncExecutor.getCacheThreadPoolExecutor().asCoroutineDispatcher()

/**
 * 异步启动
 */
fun CoroutineScope.launchAsync(context: CoroutineContext = Dispatchers.cacheThreadDispatcher,
                   start: CoroutineStart = CoroutineStart.DEFAULT,
                   block: suspend CoroutineScope.() -> Unit): Job
        = launch(context, start, block)
/**
 * 主线程启动
 */
fun CoroutineScope.launchUI(start: CoroutineStart = CoroutineStart.DEFAULT,
                block: suspend CoroutineScope.() -> Unit): Job
        = launch(Dispatchers.Main, start, block)
