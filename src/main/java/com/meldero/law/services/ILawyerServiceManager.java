package com.meldero.law.services;

import com.meldero.law.http.FindTabItemWebInfo;
import com.meldero.law.http.HomeObject;
import com.meldero.law.http.ItemServices;
import com.meldero.law.http.LawyerComment;
import com.meldero.law.http.LawyerServices;
import com.meldero.law.http.Partners;
import com.meldero.law.http.TopLawyers;

import java.util.List;

/**
 *         律师服务接口
 */
public interface ILawyerServiceManager {

    /**
     * 普通用户查看首页木马灯图片
     *
     * @return 轮播图片列表
     * @throws Exception 请求木马灯图片异常
     */
    List<HomeObject> getHomePictures() throws Exception;

    /**
     * 普通用户查看首页木马灯律师信息
     *
     * @return 轮播律师列表
     * @throws Exception 请求木马灯律师信息异常
     */
    List<HomeObject> getHomeLawyers() throws Exception;

    /**
     * 普通用户查看首页木马灯合作伙伴
     *
     * @return 合作伙伴
     * @throws Exception 请求木马灯合作伙伴异常
     */
    Partners getPartners() throws Exception;

    /**
     * 普通用户查看首页推荐律师列表
     *
     * @return 推荐律师列表
     * @throws Exception 请求推荐律师列表异常
     */
    TopLawyers getTopLawyers() throws Exception;

    /**
     * 普通用户搜索律师
     *
     * @param pageNumber 页码
     * @return 对应属性下的律师列表
     * @throws Exception 搜索律师异常
     */
    List<FindTabItemWebInfo> listFindTabItem(int pageNumber) throws Exception;

    /**
     * 普通用户咨询律师时，获取快速咨询法币
     *
     * @return 咨询法币
     * @throws Exception 获取快速咨询法币异常
     */
    int getFastServiceCost() throws Exception;

    /**
     * 普通用户查看服务详细
     *
     * @param serviceId  服务id
     * @param sessionTag session id
     * @return 服务信息
     * @throws Exception 获取律师服务异常
     */
    LawyerServices viewServiceDetail(int serviceId, String sessionTag) throws Exception;

    /**
     * 普通用户查看热门服务
     *
     * @param hotServiceId 服务id
     * @return 服务信息
     * @throws Exception 获取服务信息异常
     */
    LawyerServices viewHotServiceDetail(int hotServiceId) throws Exception;

    /**
     * 律师查看服务详细
     *
     * @param serviceId  服务ID
     * @param lawyerUid  律师uid
     * @param sessionTag 律师登录
     * @throws Exception
     */
    LawyerServices viewServiceDetail(int serviceId, int lawyerUid, String sessionTag) throws Exception;

    /**
     * 普通用户查看律师评论
     *
     * @param lawyerUid 律师ID
     * @param page      第几页
     * @param sessionTag    session id
     * @return 评论列表
     * @throws Exception 获取评论异常
     */
    List<LawyerComment> listLawyerComments(int lawyerUid, int page, String sessionTag) throws Exception;

    /**
     * 普通用户查看律师服务
     *
     * @param lawyerUid 律师id
     * @param sessionTag    session id
     * @return 服务信息列表
     * @throws Exception 获取服务异常
     */
    List<LawyerServices> listServices(int lawyerUid, String sessionTag) throws Exception;

    /**
     * 律师登录
     * <pre>
     * 更新服务状态
     * </pre>
     *
     * @param serviceId 服务id
     * @param state     服务状态
     * @param sessionTag    session id
     * @throws Exception 服务状态更新异常
     */
    void updateServiceState(int serviceId, int state, String sessionTag) throws Exception;

    /**
     * 律师登录
     * <pre>
     * 修改服务信息
     * </pre>
     *
     * @param serviceId    服务id
     * @param name         服务名称
     * @param price        服务价格
     * @param desc         服务简述
     * @param sessionId    会话id
     * @throws Exception 修改服务异常
     */
    void modifyService(int serviceId, String name, String price, String desc, String sessionId) throws Exception;

    /**
     * 律师登录
     * <pre>
     * 添加服务
     * </pre>
     *
     * @param name         服务名称
     * @param price        服务价格
     * @param desc         服务简述
     * @param sessionId    会话id
     * @throws Exception 添加服务异常
     */
    void addService(String name, String price, String desc, String sessionId) throws Exception;

    /**
     * 普通用户登录
     * <pre>
     * 查看服务列表
     * </pre>
     *
     * @return 服务列表
     * @throws Exception 获取服务列表异常
     */
    List<ItemServices> listServices() throws Exception;

    /**
     * 普通用户登录
     * <pre>
     * 根据服务查看订单状态
     * </pre>
     *
     * @param orderId    订单id
     * @param sessionTag session id
     * @return 订单是否已支付
     * @throws Exception 查询订单状态异常
     */
    boolean checkOrderState(int orderId, String sessionTag) throws Exception;

    /**
     * 普通用户登录
     * <pre>
     * 生成咨询订单ID
     * </pre>
     *
     * @param lawyerUid  律师Uid
     * @param sessionTag session id
     * @return 订单ID
     * @throws Exception 生成订单异常
     */
    int generateConsultationOrder(int lawyerUid, String sessionTag) throws Exception;

    /**
     * 普通用户登录
     * <pre>
     * 开启咨询
     * </pre>
     *
     * @param lawyerUid  律师Uid
     * @param sessionTag session id
     * @return 咨询ID
     * @throws Exception 启动咨询异常
     */
    int startConsulting(int lawyerUid, String sessionTag) throws Exception;

    /**
     * 普通用户登录
     * <pre>
     * 取消咨询
     * </pre>
     *
     * @param consultationId 咨询ID
     * @param sessionTag     session id
     * @throws Exception 取消咨询异常
     */
    void cancelConsulting(int consultationId, String sessionTag) throws Exception;

    /**
     * 普通用户登录
     * <pre>
     * 确认咨询是否开启
     * </pre>
     *
     * @param consultationId 咨询ID
     * @param sessionTag     session id
     * @return true：已开启咨询 false：未开启咨询
     * @throws Exception 确认咨询异常
     */
    boolean checkConsultation(int consultationId, String sessionTag) throws Exception;


    /*** 服务的可用状态*/
    static final int SERVICE_STATE_DOWN = 3;
    /*** 服务的可用状态*/
    static final int SERVICE_STATE_UP = 5;

    /*** 木马灯显示类型*/
    /*** 打开网址*/
    static final int SHOW_TYPE_HOME_OBJECT_WEB_URL = 1;
    /*** 律师uid*/
    static final int SHOW_TYPE_HOME_OBJECT_LAWYER_UID = 2;
    /*** 资讯咨询id*/
    static final int SHOW_TYPE_HOME_OBJECT_NEWS_INFORMATION_ID = 3;
}
