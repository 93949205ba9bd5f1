/*
 * Keeps user profiles in a static in-memory map backed by the USER_INFOS table through
 * UserInfosDao, and fetches missing users from the server. Callers first get the singleton from
 * getInstance, which also creates both static maps. Lookups check the memory map first and then
 * the table. getUserInfo falls back to loadUserInfo, whose success handler stores the result
 * through insertOrReplaceUserInfos before notifying the caller. mRequestUserMap holds the ids
 * whose request is still open, so the same id is not requested twice at once.
 */
package com.torbetra.longtutu.database;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.user_vo.UserBody;
import com.torbetra.longtutu.vo.user_vo.UserVo;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Caches user info in memory and in the local database, and loads unknown users from the server.
 */
public class UserDataManager {
    /**
     * Set by the first constructor call and shared by every later getInstance call.
     */
    private static UserDataManager instance;
    public static Context mContext;
    /**
     * Memory cache keyed by user id. It is filled by insertOrReplaceUserInfos and initFriendList
     * and emptied by clearChatList.
     */
    private static HashMap<String, UserVo> mLocalUserMap;
    private UserInfosDao mUserInfoDao;
    private RongIM.LocationProvider.LocationCallback mLastLocationCallback;
    /**
     * Ids with a server request still open. An entry is added before the request is sent and
     * removed in each success or failure callback.
     */
    private static HashMap<String, String> mRequestUserMap;

    public static UserDataManager getInstance(Context context) {
        // The context is overwritten on every call, so later requests in loadUserInfo use the most
        // recently passed context.
        mContext = context;
        if (instance == null) {
            instance = new UserDataManager(mContext);
        }

        // The constructors are private, so this is the only path to an instance; methods that use
        // the maps can assume they exist.
        if (mLocalUserMap == null) {
            mLocalUserMap = new HashMap<String, UserVo>();

        }

        if (mRequestUserMap == null) {
            mRequestUserMap = new HashMap<String, String>();

        }
        return instance;

    }

    private UserDataManager() {

    }

    private UserDataManager(Context context) {
        this.mContext = context;
        instance = this;
        // The DAO comes from the shared DBManager session and is created once, together with the
        // singleton.
        mUserInfoDao = DBManager.getInstance(mContext).getDaoSession().getUserInfosDao();
    }

    public List<UserVo> loadAllUserInfos() {
        return mUserInfoDao.loadAll();
    }

    public void deleteUserInfos() {
        mUserInfoDao.deleteAll();
    }

    public void clearChatList() {
        if (mLocalUserMap != null)
            mLocalUserMap.clear();
    }

    public void updateUserInfos(UserVo uservo) {

        insertOrReplaceUserInfos(uservo);
    }

    /**
     * Entries with a null or empty id are ignored. Any other entry goes to both the memory map and
     * the table, replacing the row with the same USERID key.
     */
    public void insertOrReplaceUserInfos(UserVo info) {
        if (info == null || TextUtils.isEmpty(info.getUserid())) {
            return;
        }
        mLocalUserMap.put(info.getUserid(), info);
        mUserInfoDao.insertOrReplace(info);

    }

    public UserVo getUserInfosByUserId(String userId) {
        if (userId == null)
            return null;
        else {
            // A row found in the table is returned without being added to the memory map, so the
            // next call queries the table again.
            UserVo userInfos = mLocalUserMap.get(userId);
            if (userInfos == null)
                userInfos = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(userId)).unique();
            return userInfos;
        }

    }

    public void getUserInfo(final String userId, final GetUserInfoListener listener) {
        // A null id is reported through onError with null as its argument.
        if (userId == null) {
            listener.onError(userId);
            return;
        }
        UserVo userInfos = mLocalUserMap.get(userId);
        if (userInfos == null)
           userInfos = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(userId)).unique();
        // On a miss in both caches the result comes asynchronously from loadUserInfo; otherwise
        // the listener is called before this method returns.
        if(userInfos==null){
            loadUserInfo(userId, new UserInfoCallBack() {
                @Override
                public void getUserInfoSucessed(UserVo userInfos) {
                    listener.onSuccess(new UserInfo(userInfos.getUserid(),userInfos.getNickname(), Uri.parse(userInfos.getPhoto())));
                }

                @Override
                public void getUserInfoFailed() {
                    listener.onError(userId);
                }
            });
        }
        else
        {
            listener.onSuccess(new UserInfo(userInfos.getUserid(),userInfos.getNickname(), Uri.parse(userInfos.getPhoto())));
        }
    }

    public boolean hasUserId(String userId) {
        // A null id counts as present. Any other id is checked only against the table, not the
        // memory map.
        if (userId == null)
            return true;
        else {
            UserVo userInfos = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(userId)).unique();
            if (userInfos == null)
                return false;
            else
                return true;
        }
    }


    /**
     * Collects the USERID of every row in table order, for example rows a and b give [a, b].
     */
    public List getFriendListId() {
        List userInfoList = new ArrayList();
        List<UserVo> userInfos = mUserInfoDao.queryBuilder().list();
        if (userInfos == null)
            return null;
        else {
            for (int i = 0; i < userInfos.size(); i++) {
                userInfoList.add(userInfos.get(i).getUserid());
            }
        }

        return userInfoList;
    }

    /**
     * Copies every row into the memory map, so later lookups for those ids skip the table.
     */
    public void initFriendList() {
        List<UserVo> userInfos = mUserInfoDao.queryBuilder().list();
        if (userInfos != null) {
            for (UserVo uservo : userInfos)
                mLocalUserMap.put(uservo.getUserid(), uservo);
        }

    }

    /**
     * The list from queryBuilder().list() is returned cast to ArrayList.
     */
    public ArrayList<UserVo> getFriendList() {
        List<UserVo> userInfos = mUserInfoDao.queryBuilder().list();
        if (userInfos == null)
            return null;
        else
            return (ArrayList<UserVo>) userInfos;
    }

    /**
     * Ids with no row in the table are skipped, so the result can be shorter than the input and
     * keeps the input order.
     */
    public ArrayList<UserInfo> getUserInfoList(String[] userId) {
        ArrayList<UserInfo> userInfoList = new ArrayList<UserInfo>();
        for (int i = 0; i < userId.length; i++) {
            UserVo userInfo = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(userId[i])).unique();
            if (userInfo != null) {
                userInfoList.add(new UserInfo(userInfo.getUserid(), userInfo.getNickname(), Uri.parse(userInfo.getPhoto())));
            }
        }


        return userInfoList;



    }

    /**
     * Same lookup as the array overload. Each element is compared against the USERID column.
     */
    public ArrayList<UserInfo> getUserInfoList(List list) {
        List<UserVo> userInfoList = new ArrayList<UserVo>();
        ArrayList<UserInfo> userInfosList = new ArrayList<UserInfo>();
        for (int i = 0; i < list.size(); i++) {
            UserVo userInfo = mUserInfoDao.queryBuilder().where(UserInfosDao.Properties.Userid.eq(list.get(i))).unique();
            if (userInfo != null) {
                userInfosList.add(new UserInfo(userInfo.getUserid(), userInfo.getNickname(), Uri.parse(userInfo.getPhoto())));
            }
        }


        return userInfosList;


    }

    public RongIM.LocationProvider.LocationCallback getLastLocationCallback() {
        return mLastLocationCallback;
    }

    public void setLastLocationCallback(RongIM.LocationProvider.LocationCallback callback) {
        this.mLastLocationCallback = callback;
    }

    public interface GetUserInfoListener {
        void onSuccess(UserInfo result);

        void onError(String userId);
    }

    /**
     * If the id already has a request open, the call returns at once and this callback is never
     * invoked.
     */
    public void loadUserInfo(final String userID, final UserInfoCallBack mUserInfoCallBack) {
        // skip ids that already have a request in flight
        if(mRequestUserMap.containsKey(userID))
            return;
        mRequestUserMap.put(userID, userID);
        final HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("fuid", userID);
        // The request body carries the id as fuid, and "F00.33" selects the server operation.
        RequestWrap commonRequestWrap = new RequestWrap(mContext, "F00.33",
                bodyMap, new RequestAbstraceCallBack() {

            @Override
            public void requestSuccess(CommonResultBody resultBody) {

                // The returned user gets the requested id set explicitly before it is cached, so
                // it is stored under the id that was asked for.
                UserVo userVo = ((UserBody) resultBody).getBody();
                userVo.setUserid(userID);
                insertOrReplaceUserInfos(userVo);
                // The id is removed only after caching, so a lookup made afterwards finds the
                // cached user instead of starting a new request.
                mRequestUserMap.remove(userID);
                if (mUserInfoCallBack != null)
                    mUserInfoCallBack.getUserInfoSucessed(userVo);
            }

            @Override
            public void requestServerFailure(Context cxt) {
                if (mUserInfoCallBack != null)
                    mUserInfoCallBack.getUserInfoFailed();
                mRequestUserMap.remove(userID);
            }

            @Override
            public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo,
                                                     CommonResultBody resultBody) {

                mRequestUserMap.remove(userID);
                if (mUserInfoCallBack != null)
                    mUserInfoCallBack.getUserInfoFailed();


            }

            @Override
            public void requestFinish() {

            }
        });

        // Sends the request. Results arrive through the callbacks above.
        commonRequestWrap.postCommonRequest();
    }

    public interface UserInfoCallBack {
        void getUserInfoSucessed(UserVo userVo);

        void getUserInfoFailed();
    }


}
