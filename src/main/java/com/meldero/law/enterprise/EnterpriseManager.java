/*
 * Wraps each enterprise-related server call behind one shared instance. Every method follows the
 * same path: build the matching request object with the context, copy the arguments into it, send
 * it through CommonRequestWithRelogin with the app-wide relogin handler, and read the response. A
 * null response becomes a NetworkErrorException with a localized message. Otherwise the result
 * code goes to HttpExceptionManager, which may throw, and the method returns the response payload
 * or nothing. The calls wait for getResponse to return, so each method gives its result to the
 * caller directly rather than through a callback.
 */
package com.meldero.law.enterprise;

import android.content.Context;

import com.meldero.law.AppDelegate;
import com.meldero.law.R;
import com.meldero.law.exception.NetworkErrorException;
import com.meldero.law.http.CommonRequestWithRelogin;
import com.meldero.law.http.IdValuePair;
import com.meldero.law.http.LawyerServices;
import com.meldero.law.http.enterprise.CreateCompanyServicesRequest;
import com.meldero.law.http.enterprise.CreateCompanyServicesResponse;
import com.meldero.law.http.enterprise.EnterpriseInfo;
import com.meldero.law.http.enterprise.EnterpriseServiceInfo;
import com.meldero.law.http.enterprise.QueryCompanyAuthRequest;
import com.meldero.law.http.enterprise.QueryCompanyAuthResponse;
import com.meldero.law.http.enterprise.QueryCompanyLawyersAuthRequest;
import com.meldero.law.http.enterprise.QueryCompanyLawyersAuthResponse;
import com.meldero.law.http.enterprise.QueryCompanyRecommendedLawyersRequest;
import com.meldero.law.http.enterprise.QueryCompanyRecommendedLawyersRequestV2;
import com.meldero.law.http.enterprise.QueryCompanyRecommendedLawyersResponse;
import com.meldero.law.http.enterprise.QueryCompanyRecommendedLawyersResponseV2;
import com.meldero.law.http.enterprise.QueryCompanyServicesCitiesRequest;
import com.meldero.law.http.enterprise.QueryCompanyServicesCitiesResponse;
import com.meldero.law.http.enterprise.QueryCompanyServicesRequest;
import com.meldero.law.http.enterprise.QueryCompanyServicesResponse;
import com.meldero.law.http.enterprise.QueryLawyersCompanyServicesRequest;
import com.meldero.law.http.enterprise.QueryLawyersCompanyServicesResponse;
import com.meldero.law.http.enterprise.RecommendedEnterpriseServiceInfo;
import com.meldero.law.http.enterprise.RecommendedLawyerInfo;
import com.meldero.law.http.enterprise.UpdateCompanyAuthRequest;
import com.meldero.law.http.enterprise.UpdateCompanyAuthResponse;
import com.meldero.law.http.manager.HttpExceptionManager;

import java.util.List;
import java.util.UUID;

import org.apache.http.util.TextUtils;

public class EnterpriseManager implements IEnterpriseManager {

    /**
     * Created by the first getInstance call and kept for the process; the Context given on later
     * calls is ignored because the existing instance is returned.
     */
    private static IEnterpriseManager mInstance;

    private Context mContext;

    public static IEnterpriseManager getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new EnterpriseManager(context);
        }
        return mInstance;
    }

    private EnterpriseManager(Context context) {
        mContext = context;
    }

    /**
     * Copies the company details into the update request unchanged; idCardPic and businessLicense
     * go to the corporate-ID and license URL setters. The method returns nothing, so success is
     * simply the absence of an exception.
     */
    @Override
    public void updateEnterpriseInfo(int uid, String sid, String address, String name,
            String email, String contactName, String contactNumber, String idCardPic, String businessLicense) throws Exception {
        UpdateCompanyAuthRequest request = new UpdateCompanyAuthRequest(mContext);
        request.setUid(uid);
        request.setSessionId(sid);
        request.setCompanyAddress(address);
        request.setCompanyName(name);
        request.setContactEmail(email);
        request.setContactName(contactName);
        request.setContactNumber(contactNumber);
        request.setCorporateIdUrl(idCardPic);
        request.setLicenseUrl(businessLicense);
        // getResponse returning null is the only case this class treats as a network failure; any
        // server-side rejection arrives as a non-null response with a result code.
        UpdateCompanyAuthResponse response = new CommonRequestWithRelogin<UpdateCompanyAuthResponse>(
                request, AppDelegate.getInstance().getReloginHandler()).getResponse();
        if (null == response) {
            throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
        }
        // Throws whatever exception the manager maps this result code to; normal return means the
        // code was not mapped to a failure.
        HttpExceptionManager.throwExceptionByCode(response.getResult());
    }

    @Override
    public EnterpriseInfo viewEnterpriseInfo(int uid,String sid) throws Exception {
        QueryCompanyAuthRequest request = new QueryCompanyAuthRequest(mContext);
        request.setUid(uid);
        request.setSessionId(sid);
        QueryCompanyAuthResponse response = new CommonRequestWithRelogin<QueryCompanyAuthResponse>(
                request, AppDelegate.getInstance().getReloginHandler()).getResponse();
        if (null == response) {
            throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
        }
        // Uses the variant that also takes the server message, so the exception raised for a
        // failing code can carry the server's text.
        HttpExceptionManager.throwExceptionByCodeWithMessage(response.getResult(),
                response.getMessage());
        return response.getEnterpriseInfo();
    }

    @Override
    public List<IdValuePair> listCompanyServicesCities(String sid) throws Exception {
        QueryCompanyServicesCitiesRequest request = new QueryCompanyServicesCitiesRequest(mContext);
        request.setSessionId(sid);
        QueryCompanyServicesCitiesResponse response = new CommonRequestWithRelogin<QueryCompanyServicesCitiesResponse>(
                request, AppDelegate.getInstance().getReloginHandler()).getResponse();
        if (null == response) {
            throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
        }
        // The message-carrying variant is chosen only when the server sent a non-empty message; a
        // null or empty message falls back to the code-only form, for example a failing code with
        // message "" is raised like in listCompanyServices.
        if (TextUtils.isEmpty(response.getMessage())) {
            HttpExceptionManager.throwExceptionByCode(response.getResult());
        } else {
            HttpExceptionManager.throwExceptionByCodeWithMessage(response.getResult(),
                    response.getMessage());
        }
        // Reached only when no exception was thrown; the list is returned as the response holds
        // it, with no copy or null check here.
        return response.getCityList();
    }

    @Override
    public List<EnterpriseServiceInfo> listCompanyServices(String sid) throws Exception {
        QueryCompanyServicesRequest request = new QueryCompanyServicesRequest(mContext);
        request.setSessionId(sid);
        QueryCompanyServicesResponse response = new CommonRequestWithRelogin<QueryCompanyServicesResponse>(
                request, AppDelegate.getInstance().getReloginHandler()).getResponse();
        if (null == response) {
            throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
        }
        HttpExceptionManager.throwExceptionByCode(response.getResult());
        return response.getEnterpriseServiceInfoList();
    }

    /**
     * Returns nothing, so the outcome of the authorization check is told only by whether an
     * exception is thrown for the response code.
     */
    @Override
    public void validateLawyerAuth(int uid, String sid) throws Exception {
        QueryCompanyLawyersAuthRequest request = new QueryCompanyLawyersAuthRequest(mContext);
        request.setUid(uid);
        request.setSessionId(sid);
        QueryCompanyLawyersAuthResponse response = new CommonRequestWithRelogin<QueryCompanyLawyersAuthResponse>(
                request, AppDelegate.getInstance().getReloginHandler()).getResponse();
        if (null == response) {
            throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
        }
        HttpExceptionManager.throwExceptionByCode(response.getResult());
    }

    @Override
    public void addCompanyService(String sid, String name, String intro, String price) throws Exception {
        CreateCompanyServicesRequest request = new CreateCompanyServicesRequest(mContext);
        request.setSessionId(sid);
        request.setName(name);
        request.setIntro(intro);
        request.setPrice(price);
        // A new random UUID is attached to every create request, so two calls with identical name,
        // intro and price still send different identifiers.
        request.setUuid(UUID.randomUUID().toString());
        CreateCompanyServicesResponse response = new CommonRequestWithRelogin<CreateCompanyServicesResponse>(
                request, AppDelegate.getInstance().getReloginHandler()).getResponse();
        if (null == response) {
            throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
        }
        HttpExceptionManager.throwExceptionByCode(response.getResult());
    }

    /**
     * Queries by both uid and session, unlike listCompanyServices, which sends only the session.
     */
    @Override
    public List<LawyerServices> listLawyerCompanyService(int uid,String sid) throws Exception {
        QueryLawyersCompanyServicesRequest request=new QueryLawyersCompanyServicesRequest(mContext);
        request.setUid(uid);
        request.setSessionId(sid);
        QueryLawyersCompanyServicesResponse response=new CommonRequestWithRelogin<QueryLawyersCompanyServicesResponse>(request, AppDelegate.getInstance().getReloginHandler()).getResponse();
        if (null==response) {
            throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
        }
        HttpExceptionManager.throwExceptionByCode(response.getResult());
        return response.getLawyerServiceList();
    }

    /**
     * City-scoped recommendation using the original request; the city, service, promotion type and
     * session are all sent, and the result code is checked the same way as every other call here.
     */
    @Override
    public RecommendedLawyerInfo recommendLawyer(int cityId,int serviceId,int promotionType,String sid) throws Exception {
        QueryCompanyRecommendedLawyersRequest request = new QueryCompanyRecommendedLawyersRequest(mContext);
        request.setCityId(cityId);
        request.setServiceId(serviceId);
        request.setPromotionType(promotionType);
        request.setSessionId(sid);
        QueryCompanyRecommendedLawyersResponse response = new CommonRequestWithRelogin<QueryCompanyRecommendedLawyersResponse>(request, AppDelegate.getInstance().getReloginHandler()).getResponse();
        if (null == response) {
            throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
        }
        HttpExceptionManager.throwExceptionByCode(response.getResult());
        return response.getRecommendedLawyerInfo();
    }

    /**
     * Uses the V2 request, which takes no city id and returns a RecommendedEnterpriseServiceInfo
     * instead of a RecommendedLawyerInfo.
     */
    @Override
    public RecommendedEnterpriseServiceInfo recommendEnterpriseService(int serviceId,
            int promotionType, String sid) throws Exception {
        QueryCompanyRecommendedLawyersRequestV2 request = new QueryCompanyRecommendedLawyersRequestV2(mContext);
        request.setServiceId(serviceId);
        request.setPromotionType(promotionType);
        request.setSessionId(sid);
        QueryCompanyRecommendedLawyersResponseV2 response = new CommonRequestWithRelogin<QueryCompanyRecommendedLawyersResponseV2>(request, AppDelegate.getInstance().getReloginHandler()).getResponse();
        if (null == response) {
            throw new NetworkErrorException(mContext.getString(R.string.msg_network_error_check_network));
        }
        HttpExceptionManager.throwExceptionByCode(response.getResult());
        return response.getRecommendedEnterpriseServiceInfo();
    }
}
