/*
 * Lets view-model factories reach the application's repository provider through CreationExtras;
 * the cast throws if the application entry is missing or has another type.
 */
@file:JvmName("RepositoryProviderImplKt")

package tw.com.lanvotix.android.animad.di

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import tw.com.lanvotix.android.animad.AnimadApplication

fun CreationExtras.provideRepository(): RepositoryProvider {
    return (this[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY] as AnimadApplication).repositoryProvider
}
