/*
 * Forwards party session work to the repository returned by PartyRepository.getInstance: creating,
 * initialising and releasing a party, fetching its info, member list and login token, and the
 * embed-player and danmaku settings. The fetch methods start a repository call and then return the
 * repository's request-status LiveData, so the caller can observe the request status.
 * fetchPartyInfo uses the stored party URL, so setPartyUrl must be called first.
 * channelTypeSupported is the only method that computes a result here instead of passing one
 * through.
 */
package tw.com.lanvotix.android.animad.party.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import tw.com.lanvotix.android.animad.party.PartyManager;
import tw.com.lanvotix.android.animad.party.model.PartyInfo;
import tw.com.lanvotix.android.animad.party.repository.PartyRepository;
import tw.com.lanvotix.android.animad.status.RequestStatus;

public class PartyViewModel extends AndroidViewModel {
    private PartyRepository repository;

    public PartyViewModel(@NonNull Application application) {
        super(application);
        init(application);
    }

    private void init(@NonNull Context context) {
        repository = PartyRepository.getInstance(context);
    }

    /**
     * True only for the exact, case-sensitive strings "twitch" and "youtube". The stored type must
     * be non-null, because equals is called on it.
     */
    public boolean channelTypeSupported() {
        String channelType = getEmbedChannelType();

        return channelType.equals("twitch")
                || channelType.equals("youtube");
    }

    public void clearLoginToken() {
        repository.clearLoginToken();
    }

    public void createParty(long id, String gameName) {
        repository.createParty(id, gameName);
    }

    /**
     * Starts the token fetch, then returns the repository's status LiveData through
     * getRequestStatusLiveData.
     */
    public LiveData<RequestStatus> fetchLoginToken() {
        repository.fetchLoginToken();
        return getRequestStatusLiveData();
    }

    /**
     * Makes the same repository call as getPartyInfo(String) with the URL last stored by
     * setPartyUrl, but also returns the status LiveData to observe.
     */
    public LiveData<RequestStatus> fetchPartyInfo() {
        repository.getPartyInfo(repository.getPartyUrl());
        return repository.getRequestStatusLiveData();
    }

    public String getEmbedChannelId() {
        return repository.getEmbedChannelId();
    }

    public String getEmbedChannelType() {
        return repository.getEmbedChannelType();
    }

    public void getMemberList(String memberListUrl) {
        repository.getMemberList(memberListUrl);
    }

    /**
     * The no-argument overload returns the info the repository currently holds. The String
     * overload returns nothing and only hands the URL to the repository.
     */
    public PartyInfo getPartyInfo() {
        return repository.getPartyInfo();
    }

    /**
     * Gives no status back, so callers observe getRequestStatusLiveData to follow this request.
     */
    public void getPartyInfo(String url) {
        repository.getPartyInfo(url);
    }

    public PartyManager getPartyManager() {
        return repository.getPartyManager();
    }

    public String getPartyUrl() {
        return repository.getPartyUrl();
    }

    public LiveData<RequestStatus> getRequestStatusLiveData() {
        return repository.getRequestStatusLiveData();
    }

    public PartyManager initParty() {
        return repository.initParty();
    }

    /**
     * Returns a boxed value from the repository; unboxing it directly would fail if the repository
     * returns null.
     */
    public Boolean isDanmakuEnabled() {
        return repository.isDanmakuEnabled();
    }

    public boolean isEmbedPlayerEnabled() {
        return repository.isEmbedPlayerEnabled();
    }

    public PartyManager reInitParty() {
        return repository.reInitParty();
    }

    public void releaseParty() {
        repository.releaseParty();
    }

    public void setDanmakuEnabled(boolean shouldEnable) {
        repository.setDanmakuEnabled(shouldEnable);
    }

    public void setEmbedChannelId(String channelId) {
        repository.setEmbedChannelId(channelId);
    }

    public void setEmbedChannelType(String channelType) {
        repository.setEmbedChannelType(channelType);
    }

    public void setEmbedPlayerEnabled(boolean shouldEnable) {
        repository.setEmbedPlayerEnabled(shouldEnable);
    }

    public void setPartyUrl(String url) {
        repository.setPartyUrl(url);
    }

    public void setShouldFetchChatArchive(boolean shouldFetchChatArchive) {
        repository.setShouldFetchChatArchive(shouldFetchChatArchive);
    }

    public boolean shouldFetchChatArchive() {
        return repository.shouldFetchChatArchive();
    }
}
