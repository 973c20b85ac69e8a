/*
 * Implements ILawyerFinder as a lazily created singleton that turns each query into one request
 * object and unwraps its response. Every method follows the same steps. It builds the request from
 * mContext, sets the parameters and obtains the response. It throws NetworkErrorException if the
 * response is null and passes the result code to HttpExceptionManager.throwExceptionByCode, then
 * returns the payload. findLawyers, listDomainsOfLawyer and getTools send a sessionId and go
 * through CommonRequestWithRelogin with the app's relogin handler; the other methods call
 * getRespone on the request.
 */
package com.meldero.law.finder;

import android.content.Context;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.exception.NetworkErrorException;
import com.meldero.law.http.CityInfo;
import com.meldero.law.http.CommonRequestWithRelogin;
import com.meldero.law.http.IdValuePair;
import com.meldero.law.http.ItemCity;
import com.meldero.law.http.ItemIdValueCounts;
import com.meldero.law.http.ItemIdValuePair;
import com.meldero.law.http.KeyValuePair;
import com.meldero.law.http.QueryCitiesRequest;
import com.meldero.law.http.QueryCitiesResponse;
import com.meldero.law.http.QueryCityByCityNameRequest;
import com.meldero.law.http.QueryCityByCityNameResponse;
import com.meldero.law.http.QueryCityByIpRequest;
import com.meldero.law.http.QueryCityByIpResponse;
import com.meldero.law.http.QueryCityListRequest;
import com.meldero.law.http.QueryCityListResponse;
import com.meldero.law.http.QueryHotSubjectsRequest;
import com.meldero.law.http.QueryHotSubjectsResponse;
import com.meldero.law.http.QueryHotSubjectsServicesRequest;
import com.meldero.law.http.QueryHotSubjectsServicesResponse;
import com.meldero.law.http.QueryLawyersRequest;
import com.meldero.law.http.QueryLawyersResponse;
import com.meldero.law.http.QuerySubjectsByIdRequest;
import com.meldero.law.http.QuerySubjectsByIdResponse;
import com.meldero.law.http.QuerySubjectsOfLawyerRequest;
import com.meldero.law.http.QuerySubjectsOfLawyerResponse;
import com.meldero.law.http.QuerySubjectsRequest;
import com.meldero.law.http.QuerySubjectsResponse;
import com.meldero.law.http.QueryToolsRequest;
import com.meldero.law.http.QueryToolsResponse;
import com.meldero.law.http.QueryWorkYearsRequest;
import com.meldero.law.http.QueryWorkYearsResponse;
import com.meldero.law.http.manager.HttpExceptionManager;
import com.meldero.law.relationship.RelationInfo;

import java.util.List;

public class LawyerFinder implements ILawyerFinder {

    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static ILawyerFinder mInstance = null;

    /**
     * Used to build every request and to load the network error message.
     */
    private Context mContext;

    /**
     * Only the first call's ctx is stored; later calls ignore their argument and return the same
     * instance.
     */
    public static ILawyerFinder getInstance(Context ctx) {
        if (null == mInstance) {
            mInstance = new LawyerFinder(ctx);
        }
        return mInstance;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private LawyerFinder(Context ctx) {
        mContext = ctx;
    }

    /**
     * The interface names the second parameter domain; here it is sent as the request's subject.
     */
    @Override public List<RelationInfo> findLawyers(int cityId, String subject, int workyearsid, String sessionId)
            throws Exception {
        QueryLawyersRequest request = new QueryLawyersRequest(mContext);
        request.setCityId(cityId);
        request.setSubject(subject);
        request.setWorkyearsId(workyearsid);
        request.setSessionId(sessionId);

        // Calls that carry a sessionId go through CommonRequestWithRelogin with the app's relogin
        // handler, which returns the concrete response type. Calls without a session
        // use the request's own getRespone.
        QueryLawyersResponse response = new CommonRequestWithRelogin<>(request,
                AppDelegate.getInstance().getReloginHandler()).getResponse();

        // A null response is reported as a network failure using the localized check-network
        // message.
        if (null == response) {
            throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
        } else {
            // The payload is returned only if this result-code check does not throw.
            HttpExceptionManager.throwExceptionByCode(response.getResult());

            return response.getRelationInfos();
        }
    }

    @Override
    public List<ItemIdValuePair> listHotDomains() throws Exception {
        QueryHotSubjectsRequest request = new QueryHotSubjectsRequest(mContext);
        // No session is involved, so the request is sent through its own getRespone without the
        // relogin wrapper.
        QueryHotSubjectsResponse response = request.getRespone();
        if (null == response) {
            throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
        } else {
            HttpExceptionManager.throwExceptionByCode(response.getResult());

            return response.getDomainList();
        }
    }

    /**
     * Uses the same null and result-code handling as listHotDomains but returns the response's
     * service list.
     */
    @Override public List<ItemIdValuePair> listHotService() throws Exception {
        QueryHotSubjectsServicesRequest request = new QueryHotSubjectsServicesRequest(mContext);
        QueryHotSubjectsServicesResponse response = request.getRespone();
        if (null == response) {
            throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
        } else {
            HttpExceptionManager.throwExceptionByCode(response.getResult());

            return response.getDomainServiceList();
        }
    }

    /**
     * The lawyer's uid selects the subjects, and the session goes through the relogin wrapper.
     */
    @Override public List<ItemIdValueCounts> listDomainsOfLawyer(int uid,String sessionId) throws Exception {
        QuerySubjectsOfLawyerRequest request = new QuerySubjectsOfLawyerRequest(mContext);
        request.setUid(uid);
        request.setSessionId(sessionId);
        QuerySubjectsOfLawyerResponse response = new CommonRequestWithRelogin<>(request,
                AppDelegate.getInstance().getReloginHandler()).getResponse();
        if (null == response) {
            throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
        } else {
            HttpExceptionManager.throwExceptionByCode(response.getResult());

            return response.getDomainList();
        }
    }

    @Override
    public List<ItemIdValuePair> listDomains() throws Exception {
        QuerySubjectsRequest request = new QuerySubjectsRequest(mContext);
        QuerySubjectsResponse response = request.getRespone();
        if (null == response) {
            throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
        } else {
            HttpExceptionManager.throwExceptionByCode(response.getResult());

            return response.getDomainList();
        }
    }

    /**
     * Overload that sends subjectId, so the server returns the subjects for that id rather than
     * the full list.
     */
    @Override
    public List<ItemIdValuePair> listDomains(int subjectId) throws Exception {
        QuerySubjectsByIdRequest request = new QuerySubjectsByIdRequest(mContext);
        request.setSubjectId(subjectId);
        QuerySubjectsByIdResponse response = request.getRespone();
        if (null == response) {
            throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
        } else {
            HttpExceptionManager.throwExceptionByCode(response.getResult());

            return response.getDomainList();
        }
    }

    /**
     * Returns the city list of the cities request as ItemIdValuePair entries, unlike listCityList,
     * which returns ItemCity entries.
     */
    @Override
    public List<ItemIdValuePair> listAreas() throws Exception {
        QueryCitiesRequest request = new QueryCitiesRequest(mContext);
        QueryCitiesResponse response = request.getRespone();
        if (null == response) {
            throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
        } else {
            HttpExceptionManager.throwExceptionByCode(response.getResult());

            return response.getCityList();
        }
    }

    @Override
    public List<ItemCity> listCityList() throws Exception {
        QueryCityListRequest request = new QueryCityListRequest(mContext);
        QueryCityListResponse response = request.getRespone();
        if (null == response) {
            throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
        } else {
            HttpExceptionManager.throwExceptionByCode(response.getResult());

            return response.getCityList();
        }
    }

    /**
     * Returns the years-in-practice options; their ids are what findLawyers expects as
     * workyearsid.
     */
    @Override
    public List<ItemIdValuePair> listLawyerLifes() throws Exception {
        QueryWorkYearsRequest request = new QueryWorkYearsRequest(mContext);
        QueryWorkYearsResponse response = request.getRespone();
        if (null == response) {
            throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
        } else {
            HttpExceptionManager.throwExceptionByCode(response.getResult());

            return response.getWorkYearsList();
        }
    }

    /**
     * No parameters are set on the request before it is sent.
     */
    @Override public IdValuePair locationCity() throws Exception {
        QueryCityByIpRequest request = new QueryCityByIpRequest(mContext);
        QueryCityByIpResponse response = request.getRespone();
        if (null == response) {
            throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
        } else {
            HttpExceptionManager.throwExceptionByCode(response.getResult());
            return response.getCity();
        }
    }

    /**
     * cityName is passed to the request unchanged.
     */
    @Override public CityInfo getCityInfo(String cityName) throws Exception {
        QueryCityByCityNameRequest request = new QueryCityByCityNameRequest(mContext);
        request.setCityName(cityName);
        QueryCityByCityNameResponse response = request.getRespone();
        if (null == response) {
            throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
        } else {
            HttpExceptionManager.throwExceptionByCode(response.getResult());
            return response.getCityInfo();
        }
    }

    /**
     * Both sessionId and fromDevice are set before the relogin wrapper sends the request.
     */
    @Override public List<KeyValuePair> getTools(String fromDevice, String sessionId) throws Exception {
        QueryToolsRequest request = new QueryToolsRequest(mContext);
        request.setSessionId(sessionId);
        request.setFromDevice(fromDevice);
        QueryToolsResponse response = new CommonRequestWithRelogin<>(request,
                AppDelegate.getInstance().getReloginHandler()).getResponse();
        if (null == response) {
            throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
        } else {
            HttpExceptionManager.throwExceptionByCode(response.getResult());
            return response.getUrlList();
        }
    }
}
