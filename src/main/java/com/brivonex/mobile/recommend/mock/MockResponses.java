package com.brivonex.mobile.recommend.mock;

import static com.brivonex.mobile.recommend.action.ActionType.*;

import com.brivonex.mobile.net.request.http.HttpRequestConfig;

/**
 * Builds canned JSON responses as strings. Every value, numbers and booleans included, is written
 * inside quotes, so clients receive strings. Values are inserted without escaping, so text placed
 * in them must not contain a double quote or a backslash.
 */
public final class MockResponses {

	/**
	 * Builds the response for the request's "aid" parameter. The first matching branch returns. An
	 * aid with no branch, or any exception while building, gives "".
	 */
	public static String buildResponse(HttpRequestConfig config) {
		try {
			// Throws ClassCastException if "aid" is present but not an Integer. The catch below
			// turns that into "".
			Integer aid = (Integer) config.getParams().get("aid");

			if (aid == ACTION_GPS_POSITION.code) {
				StringBuilder sb = new StringBuilder();
				sb.append(buildHeader(aid));
				// Nesting is data { result { formatted_address, location { lng, lat }, business,
				// addressComponent { city } } }.
				sb.append(String.format("\"%1$s\":{", "data"));
                sb.append(String.format("\"%1$s\":{", "result"));
				sb.append(String.format("\"%1$s\":\"%2$s\",", "formatted_address", "彩田南路".toString()));

                sb.append(String.format("\"%1$s\":{", "location"));
                // Coordinates are sent as quoted strings, not JSON numbers.
                sb.append(String.format("\"%1$s\":\"%2$s\",", "lng", "11.4075637".toString()));
                sb.append(String.format("\"%1$s\":\"%2$s\"}", "lat", "22.537185".toString()));
                sb.append(",");

                sb.append(String.format("\"%1$s\":\"%2$s\",", "business", "business".toString()));

                sb.append(String.format("\"%1$s\":{", "addressComponent"));


                // This brace closes addressComponent.
                sb.append(String.format("\"%1$s\":\"%2$s\"}", "city","深圳".toString()));


                // These three braces close result, data and the top-level object from buildHeader,
                // in that order.
                sb.append(String.format("}"));
				sb.append(String.format("}"));
				sb.append(String.format("}"));
				return sb.toString();
			}

			if(aid == ACTION_GET_VDYNA_INDEX.code)
             return buildVdynaIndex(aid);

			if (aid == ACTION_GET_RECOMMEND_LIST.code) {
               return buildRecommendList(config, aid);
			}

			// This action is answered with the single-POI object from buildPoiDetail.
			if (aid == ACTION_GET_SHAKE.code) {
				return buildPoiDetail(aid);
			}
			
			// Two action codes share one builder, so both get the same response shape.
			if (aid == ACTION_GET_RECOMMEND_ITME.code || aid == ACTION_GET_MORE_TELENTS.code) {
				return buildRecommendItem(aid);
			}

			if (aid == ACTION_GET_RANGKING_LIST.code) {
               return buildRankingList(config, aid);
			}

            if (aid == ACTION_GET_RECOMMENDER_LIST.code) {
               return buildRecommenderList(config,aid);
            }
        
            if (aid == ACTION_GET_VDYNA_LIST.code) {
          	   return buildVdynaList(config, aid);
            }

            if (aid == ACTION_GET_VDYNA_PERSON.code) {
          	   return buildVdynaPerson(aid);
            }
            
            if (aid == ACTION_GET_VDYNA_GOMORE.code) {
            	return buildVdynaMore(config,aid);
            }
            
            if (aid == ACTION_GET_CITYLIST.code) {
                StringBuilder sb = new StringBuilder();
                sb.append(buildHeader(aid));
                sb.append(String.format("\"%1$s\":[","data"));

               // Order here is the order the client receives. Each entry carries its own trailing
               // comma.
               sb.append(buildCityEntry("BEIJING","北京"))
                   .append(buildCityEntry("CHAOZHOU","潮州"))
                   .append(buildCityEntry("CHANGCHUN","长春"))
                   .append(buildCityEntry("CHANGZHOU","常州"))
                   .append(buildCityEntry("CHANGDE","常德"))
                   .append(buildCityEntry("CHENGDU","成都"))
                   .append(buildCityEntry("CHONGQING","重庆"))
                   .append(buildCityEntry("DALI","大理"))
                   .append(buildCityEntry("DUNHUAN","敦煌"))
                   .append(buildCityEntry("EERDUOSI","鄂尔多斯"))
                   .append(buildCityEntry("FOSHAN","佛山"))
                   .append(buildCityEntry("FUZHOU","福州"))
                   .append(buildCityEntry("GUANGZHOU","广州"))
                   .append(buildCityEntry("GUIYANG","贵阳"))
                   .append(buildCityEntry("GUILIN","桂林"))
                   .append(buildCityEntry("HUHEHAOTE","呼和浩特"))
                   .append(buildCityEntry("HAERBIN","哈尔滨"))
                   .append(buildCityEntry("HAIKOU","海口"))
                   .append(buildCityEntry("HUANGSHAN","黄山"))
                   .append(buildCityEntry("HANGZHOU","杭州"))
                   .append(buildCityEntry("JILIN","吉林"))
                   .append(buildCityEntry("JINAN","济南"))
                   .append(buildCityEntry("KUNMING","昆明"))
                   .append(buildCityEntry("LIJIANG","丽江"))
                   .append(buildCityEntry("LANZHOU","兰州"))
                   .append(buildCityEntry("LIUZHOU","柳州"))
                   .append(buildCityEntry("LUOYANG","洛阳"))
                   .append(buildCityEntry("LUSHAN","庐山"))
                   .append(buildCityEntry("LINZHI","林芝"))
                   .append(buildCityEntry("QINGDAO","青岛"))
                   .append(buildCityEntry("SHANGHAI","上海"))
                   .append(buildCityEntry("SHENZHEN","深圳"))
                   .append(buildCityEntry("SUZHOU","苏州"))
                   .append(buildCityEntry("SANYA","三亚"))
                   .append(buildCityEntry("SHIJIAZHUANG","石家庄"))
                   .append(buildCityEntry("SHENYANG","沈阳"))
                   .append(buildCityEntry("TANGSHAN","唐山"))
                   .append(buildCityEntry("TAIYUAN","太原"))
                   .append(buildCityEntry("TIANJIN","天津"))
                   .append(buildCityEntry("XIANGGELILA","香格里拉"))
                   .append(buildCityEntry("XISHUANBANNA","西双版纳"))
                   .append(buildCityEntry("XIAMEN","厦门"))
                   .append(buildCityEntry("XIAN","西安"))
                   .append(buildCityEntry("YANTAI","烟台"))
                   .append(buildCityEntry("YINCHUAN","银川"))
                   .append(buildCityEntry("ZHUHAI","珠海"))
                   .append(buildCityEntry("ZHANGJIAJIE","张家界"));
               //list的最后一个需要用对象的返回数据
               StringBuilder lastOne = new StringBuilder();
               // Every buildCityEntry result ends with a comma, so the array needs one final entry
               // without it. This hand-built entry supplies that entry. Any city added must go in
               // the chain above, not after this one.
               lastOne.append(String.format("{\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
               lastOne.append(String.format("\"%1$s\":\"%2$s\",", "name", "郑州"));
               lastOne.append(String.format("\"%1$s\":\"%2$s\"}", "py", "ZHENGZHOU"));

               sb.append(lastOne.toString());
               sb.append("]}");
               return sb.toString();
            }
            
            /**
             * 收藏相关
             */
            
            if (aid == ACTION_ADD_FAV.code || aid == ACTION_DEL_FAV.code) {
				// Add and delete favourite responses carry only ret and aid, with no data key. The
				// object is closed right after aid.
				StringBuilder sb = new StringBuilder();
				sb.append(String.format("{\"%1$s\":\"%2$s\",", "ret", "ok"));
				sb.append(String.format("\"%1$s\":\"%2$s\"}", "aid", aid));
				return sb.toString();
			}
            
            if (aid == ACTION_GET_FAV_LIST.code) {
                return buildFavList(config, aid);
			}
            
            /**
             * 我的问答相关
             */
            
            if (aid == ACTION_GET_MYQUESITONS.code) {
                return buildMyQuestions(config, aid);
			}
            
            if (aid == ACTION_GET_MYANSWERS.code) {
                return buildMyAnswers(config, aid);
			}
            
            /**
             * 问一问相关
             */
            if (aid == ACTION_GET_QUESTION_LIST.code) {
                return buildQuestionList(config, aid);
			}
            
            if (aid == ACTION_GET_QUESTION_ITEM.code) {
                return buildQuestionItem(aid);
			}
            
            /**
             * poi相关
             */
            if (aid == ACTION_GET_POI_PICS.code) {
				return buildPoiPics(aid);
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

    /**
     * Paged list of 15 entries per page for pages up to 5, empty beyond that.
     */
    private static String buildVdynaList(HttpRequestConfig config,
                                         Integer aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":[", "data"));

        // Pages up to 5 get 15 items and any pageNumber above 5 gets none, e.g. pageNumber 6
        // yields "data":[]. The cast and unboxing throw when pageNumber is missing or not an
        // Integer, and buildResponse then returns "".
        int count = ((Integer)config.getParams().get("pageNumber")) > 5 ? 0 : 15;

        for (int i = 0; i < count; i++) {

            // Ids come from System.currentTimeMillis(), so items built within the same millisecond
            // share an id. Ids do not tell items apart.
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "userId", System.currentTimeMillis()));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "userNick", "张三" + i));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "isAuth", ""));
            
            sb.append(String.format("\"%1$s\":\"%2$s\",", "content", "V动态内容" + i));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiId", System.currentTimeMillis()));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiName", "深圳书城中心城店"+i));
            
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiVval", (int)(Math.random()*10)));
            
            sb.append(String.format("\"%1$s\":\"%2$s\",", "imgeUrl", "http://pic.app.example/fimg/1530301_516.jpg".toString()));
            

            sb.append(String.format("\"%1$s\":\"%2$s\",", "imageBigUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));

            sb.append(String.format("\"%1$s\":\"%2$s\"}", "poiDval", (int)(Math.random()*10)));

            // Comma after every item except the last one, at index count - 1. With count 0 the
            // loop never runs and the array stays empty but valid.
            sb.append(i == count -1 ? "" : ",");
        }
        
        // "]" closes data. The following "}" closes the top-level object opened by buildHeader.
        sb.append("]");

        
        sb.append("}");

        return sb.toString();
    }

    /**
     * Paged list with the same rule: 15 entries for pageNumber up to 5, none above.
     */
    private static String buildVdynaMore(HttpRequestConfig config, Integer aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":[", "data"));
        int count = ((Integer)config.getParams().get("pageNumber")) > 5 ? 0 : 15;
        for (int i = 0; i < count; i++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "name", "茶餐厅" + i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "address", "深圳书城中心城店"+i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiDval", (int)(Math.random()*10)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiVval", (int)(Math.random()*10)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "context", "\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba"+(int)(Math.random()*10)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "imgURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "bigImgURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
            sb.append(i == count -1 ? "" : ",");
        }
        sb.append("]}");
        return sb.toString();
    }

    /**
     * The data object holds profile fields plus a fixed 15-entry "goss" array. It is not paged.
     */
    private static String buildVdynaPerson(int aid) {
		StringBuilder sb = new StringBuilder();
		sb.append(buildHeader(aid));
		sb.append(String.format("\"%1$s\":{", "data"));
		sb.append(String.format("\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
		sb.append(String.format("\"%1$s\":\"%2$s\",", "nickName", "名人"+(int)(Math.random()*10)));
		
		sb.append(String.format("\"%1$s\":\"%2$s\",", "content", "\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba\u540d\u4eba"+(int)(Math.random()*10)));
		
		sb.append(String.format("\"%1$s\":\"%2$s\",", "type", "V"));

		sb.append(String.format("\"%1$s\":\"%2$s\",", "isAuth", ""));
		
		sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));

		sb.append(String.format("\"%1$s\":\"%2$s\",", "weiboURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
		
		sb.append(String.format("\"%1$s\":[", "goss"));
		
		 for (int i = 0; i < 15; i++) {

	            sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));

	            sb.append(String.format("\"%1$s\":\"%2$s\",", "name", "茶餐厅" + i));

	            sb.append(String.format("\"%1$s\":\"%2$s\",", "address", "深圳书城中心城店"+i));

	            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiDval", (int)(Math.random()*10)));

	            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiVval", (int)(Math.random()*10)));
	            
	            sb.append(String.format("\"%1$s\":\"%2$s\",", "context", "\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba\u8bc4\u8bba"+(int)(Math.random()*10)));
	            
	            sb.append(String.format("\"%1$s\":\"%2$s\",", "imgURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
	            
	            sb.append(String.format("\"%1$s\":\"%2$s\"}", "bigImgURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));

	            // The item count is fixed at 15, so 14 is the last index. The loop bound and this
	            // index must change together.
	            sb.append(i == 14 ? "" : ",");
	        }
		
		
		// "]}" closes goss and data. The next brace closes the top-level object.
		sb.append("]}");
		sb.append(String.format("}"));
		return sb.toString();
	}

	/**
	 * Paged list, 15 entries for pageNumber up to 5, none above.
	 */
	private static String buildRecommenderList(HttpRequestConfig config, int aid) {
		StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":[", "data"));

        int count = ((Integer)config.getParams().get("pageNumber")) > 5 ? 0 : 15;

        for (int i = 0; i < count; i++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "name", "茶餐厅" + i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "address", "深圳书城中心城店"+i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "content", "\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531\u63a8\u8350\u7406\u7531"));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiImgUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "imageBigUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
            
            sb.append(i == count -1 ? "" : ",");
        }
        sb.append("]}");
        return sb.toString();
	}

    /**
     * Always 5 entries, whatever the page. The data array is followed by three empty top keys.
     */
    private static String buildVdynaIndex(int aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":[", "data"));
        for (int i = 0; i < 5; i++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "userId", System.currentTimeMillis()));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "userNick", "张三" + i));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "isAuth", "影视明星"));
            
            sb.append(String.format("\"%1$s\":\"%2$s\",", "content", "V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9V\u52a8\u6001\u5185\u5bb9"+i));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiId", System.currentTimeMillis()));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiName", "深圳书城中心城店"+i));
            
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiVval", (int)(Math.random()*10)));

            sb.append(String.format("\"%1$s\":\"%2$s\"}", "poiDval", (int)(Math.random()*10)));

            // Five fixed entries, so 4 is the last index. The loop bound and this index must
            // change together.
            sb.append(i == 4 ? "" : ",");

            }
            // Here data is an array. The top1 to top3 keys follow it at top level, and the last
            // one closes the top-level object.
            sb.append("],");

        sb.append(String.format("\"%1$s\":\"%2$s\",", "top1", ""));
        sb.append(String.format("\"%1$s\":\"%2$s\",", "top2", ""));
        sb.append(String.format("\"%1$s\":\"%2$s\"}","top3",""));
        return sb.toString();
    }

    /**
     * Paged list, 15 POIs per page, each with exactly 5 users.
     */
    private static String buildRecommendList(HttpRequestConfig config, int aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":[", "data"));
        int count = ((Integer)config.getParams().get("pageNumber")) > 5 ? 0 : 15;
        for (int i = 0; i < count; i++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiName", "茶餐厅" + i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiAddress", "深圳书城中心城店"+i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "subTypeName", "川菜xxxx"));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiState", "V"));
            // The int cast truncates: *100 gives 0 to 99, *10 gives 0 to 9, *1000 gives 0 to 999.
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiAvgPrice", (int)(Math.random()*100)));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiVval", (int)(Math.random()*10)));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiDval", (int)(Math.random()*10)));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "distance", (int)(Math.random()*1000)));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiImgUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));

            sb.append(String.format("\"%1$s\":[", "users"));
            
            for (int j = 0; j < 5; j++) {
                sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
                sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
                sb.append(String.format("\"%1$s\":\"%2$s\"}", "vType", "V"));
                
                // Five users per item, so 4 is the last index.
                sb.append(j == 4 ? "":",");
            }
            
            sb.append("]}");
            // This separator test is tied to 15 items per page. It matches count - 1 only while
            // count is 15, and at 0 the loop never runs. Changing the page size means changing 14
            // as well.
            sb.append(i == 14 ? "":",");
        }
        sb.append("]}");
        return sb.toString();
	}

	/**
	 * Opens the top-level object and ends with a comma, so every caller must append at least one
	 * more key and then close the object itself. The aid is written as a JSON string: aid 12 gives
	 * {"ret":"ok","aid":"12",
	 */
	private static String buildHeader(int aid) {
		StringBuilder sb = new StringBuilder();
		sb.append(String.format("{\"%1$s\":\"%2$s\",", "ret", "ok"));
		sb.append(String.format("\"%1$s\":\"%2$s\",", "aid", aid));
		return sb.toString();
	}

	private static String buildQuestionItem(Integer aid) {
	    StringBuilder sb = new StringBuilder();
	    sb.append(buildHeader(aid));
	    sb.append(String.format("\"%1$s\":{", "data"));
	    sb.append(String.format("\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
	    sb.append(String.format("\"%1$s\":\"%2$s\",", "nickName", "提问者"+(int)(Math.random()*10)));
        sb.append(String.format("\"%1$s\":\"%2$s\",", "content", "\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9\u63d0\u95ee\u5185\u5bb9"+(int)(Math.random()*10)));
        sb.append(String.format("\"%1$s\":\"%2$s\",", "imageUrl", "http://pic.app.example/fimg/1530301_516.jpg"));
        sb.append(String.format("\"%1$s\":\"%2$s\",", "imageBigUrl", "http://pic.app.example/fimg/1530301_516.jpg"));
	    sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
	    sb.append(String.format("\"%1$s\":\"%2$s\",", "weiboURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
	    sb.append(String.format("\"%1$s\":[", "answerList"));
	    // 0 to 9 answers. At 0 the answerList array is [].
	    int size = (int)(Math.random()*10);
	    for (int i = 0; i < size; i++) {
	        sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
	        sb.append(String.format("\"%1$s\":\"%2$s\",", "answerId", System.currentTimeMillis()));
	        sb.append(String.format("\"%1$s\":\"%2$s\",", "nickname", "回答者"+i));
	        sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
	        // (int)(Math.random()*10) is 0 to 9, and only 6 to 9 pass "> 5". So each flag is true
	        // about 4 times in 10, written as the string "true" or "false".
	        sb.append(String.format("\"%1$s\":\"%2$s\",", "isUseful", ((int)(Math.random()*10) >5  ? true : false)));
	        sb.append(String.format("\"%1$s\":\"%2$s\",", "isThank", ((int)(Math.random()*10) >5  ? true : false)));
	        sb.append(String.format("\"%1$s\":\"%2$s\",", "isAgree", ((int)(Math.random()*10) >5  ? true : false)));
	        sb.append(String.format("\"%1$s\":\"%2$s\"}", "answerContent", "\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54\u56de\u7b54"+i));
	        sb.append(i == size -1 ? "":",");
	    }
	    // "]}" closes answerList and data. The next brace closes the top-level object.
	    sb.append("]}");
	    sb.append(String.format("}"));
        return sb.toString();
    }

    /**
     * Paged list of questions, 15 per page for pageNumber up to 5.
     */
    private static String buildQuestionList(HttpRequestConfig config, Integer aid) {
	    StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":[", "data"));
        int count = ((Integer)config.getParams().get("pageNumber")) > 5 ? 0 : 15;
        for (int i = 0; i < count; i++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "nickName", "提问者"+i));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "content", "相关问题"+i));
            sb.append(i == count -1 ? "" : ",");
        }
        sb.append("]}");
        return sb.toString();
    }

    /**
     * Paged list under "datax", 15 per page for pageNumber up to 5.
     */
    private static String buildMyAnswers(HttpRequestConfig config, Integer aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        // The list sits under "datax", not "data" as in the other list builders. A client reading
        // this response must use that key.
        sb.append(String.format("\"%1$s\":[", "datax"));
        int count = ((Integer)config.getParams().get("pageNumber")) > 5 ? 0 : 15;
        for (int i = 0; i < count; i++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "questionId", System.currentTimeMillis()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "status", "茶餐厅" + i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "askPhotoUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "asker", "提问者"+i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "context", "\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u7b54\u6848\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97"+i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "answered", "333333"));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "answerContext", "深圳书城中心城店答案答案答案答案答案"+i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "imgURL", "http://pic.app.example/fimg/1530301_516.jpg"));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "newMessage", "新回答"+i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "bigImgURL", "http://pic.app.example/fimg/1530301_516.jpg".toString()));
            // Each flag is true about 4 times in 10 (6 to 9 out of 0 to 9), sent as the string
            // "true" or "false".
            sb.append(String.format("\"%1$s\":\"%2$s\",", "isAnon",((int)(Math.random()*10) > 5  ? true : false)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "isUseful", ((int)(Math.random()*10) >5  ? true : false)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "isThanks", ((int)(Math.random()*10) >5  ? true : false)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "isAgree", ((int)(Math.random()*10) >5  ? true : false)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "isMoreAsk", ((int)(Math.random()*10) >5  ? true : false)));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "xx", ((int)(Math.random()*10) >5  ? true : false)));
            sb.append(i == count -1 ? "" : ",");
        }
        
        sb.append("]}");

        return sb.toString();
	}

    /**
     * Paged list under "datax". status and dealstatus are always empty strings.
     */
    private static String buildMyQuestions(HttpRequestConfig config, Integer aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        // The list sits under "datax", not "data".
        sb.append(String.format("\"%1$s\":[", "datax"));
        int count = ((Integer)config.getParams().get("pageNumber")) > 5 ? 0 : 15;
        for (int i = 0; i < count; i++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "questionId", System.currentTimeMillis()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "status", ""));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "dealstatus", ""));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "context", "\u95ee\u9898\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u95ee\u9898\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u95ee\u9898\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u95ee\u9898\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u95ee\u9898\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u95ee\u9898\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97\u95ee\u9898\u6df1\u5733\u4e66\u57ce\u4e2d\u5fc3\u57ce\u5e97"+i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "newMessage", "新回答"+i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "imgURL", "http://pic.app.example/fimg/1530301_516.jpg"));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "bigImgURL", "http://pic.app.example/fimg/1530301_516.jpg".toString()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "isAnon",((int)(Math.random()*10) > 5  ? true : false)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "isNewAnswer",((int)(Math.random()*10) > 5  ? true : false)));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "isMoreAnswer",((int)(Math.random()*10) > 5  ? true : false)));

            sb.append(i == count -1 ? "" : ",");
        }
        
        sb.append("]}");
        

        return sb.toString();
	}

    /**
     * Paged list under "datax". Each item has 0 to 4 users.
     */
    private static String buildFavList(HttpRequestConfig config, Integer aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        // The list sits under "datax", not "data".
        sb.append(String.format("\"%1$s\":[", "datax"));
        int count = ((Integer)config.getParams().get("pageNumber")) > 5 ? 0 : 15;
        for (int i = 0; i < count; i++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiName", "茶餐厅" + i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiAddress", "深圳书城中心城店"+i));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "subTypeName", "川菜xxxx"));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiState", "V"));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiAvgPrice", (int)(Math.random()*100)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "distance", (int)(Math.random()*10)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiImgUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x"));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiDval", (int)(Math.random()*10)));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "poiDistance", (int)(Math.random()*1000)));
            // A random 0 to 9 clamped to 4, so each item has 0 to 4 users. Values 4 to 9 all
            // become 4, so 4 comes out about 6 times in 10. At 0 the users array is [].
            int v = (int)(Math.random()*10);
            if (v > 4) {
                v = 4;
            }
            sb.append(String.format("\"%1$s\":[", "users"));

            for (int j = 0; j < v; j++) {
                sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
                sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
                sb.append(String.format("\"%1$s\":\"%2$s\"}", "type", "v"));
                
                // The separator uses v - 1 because the inner count varies per item.
                sb.append(j == v -1 ? "":",");
            }
            
            sb.append("]}");

            sb.append(i == count -1 ? "" : ",");
        }
        sb.append("]}");
        return sb.toString();
	}

    /**
     * Paged list. Each item has 0 to 9 users.
     */
    private static String buildRankingList(HttpRequestConfig config,int aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":[", "data"));
        int count = ((Integer)config.getParams().get("pageNumber")) > 5 ? 0 : 15;

        for (int i = 0; i < count; i++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "name", "茶餐厅" + i));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "address", "深圳书城中心城店"+i));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "state", "V"));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "avg", (int)(Math.random()*100)));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "vval", (int)(Math.random()*10)));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "dval", (int)(Math.random()*10)));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "distance", (int)(Math.random()*1000)));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "imgeUrl", "http://pic.app.example/fimg/1530301_516.jpg".toString()));

            sb.append(String.format("\"%1$s\":\"%2$s\",", "imageBigUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));

            // Unlike buildFavList, this count is not clamped, so each item has 0 to 9 users.
            int v = (int)(Math.random()*10);

            sb.append(String.format("\"%1$s\":[", "users"));

            for (int j = 0; j < v; j++) {
                sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
                sb.append(String.format("\"%1$s\":\"%2$s\",", "photoURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
                sb.append(String.format("\"%1$s\":\"%2$s\"}", "type", "v"));
                
                sb.append(j == v -1 ? "":",");
            }
            
            sb.append("]}");

            sb.append(i == count -1 ? "" : ",");
        }
        sb.append("]}");
        return sb.toString();
	}

    /**
     * A single object with 3 relatePics, 3 vusers, 3 dusers and 0 to 9 questions. Name and address
     * get a random 0 to 9 suffix.
     */
    private static String buildRecommendItem(int aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":{", "data"));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "name", "茶餐厅" + (int)(Math.random()*10)));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "address", "深圳书城中心城店"+(int)(Math.random()*10)));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "state", "V"));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "phone", "0755-00000000"));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "subtypeName", "川菜xxxx"));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "state", "V"));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "avg", (int)(Math.random()*100)));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "vval", (int)(Math.random()*10)));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "dval", (int)(Math.random()*10)));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "totalNum", (int)(Math.random()*10)));
        
        sb.append(String.format("\"%1$s\":\"%2$s\",", "imgNum", (int)(Math.random()*10)));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "distance", (int)(Math.random()*1000)));
        
        sb.append(String.format("\"%1$s\":[", "relatePics"));
        
        for(int i =0; i<3; i++) {
        	sb.append(String.format("{\"%1$s\":\"%2$s\",", "spic", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "poiBigImgUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
            // Three pictures, so 2 is the last index.
            sb.append(i == 2 ? "" : ",");
        }
        sb.append("],");
        
        sb.append(String.format("\"%1$s\":[", "vusers"));

        for (int j = 0; j < 3; j++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "nickName", "名人"+j));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "content", "名人内容"+j));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "img", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "big_img", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
            
            // Three entries, so 2 is the last index.
            sb.append(j == 2 ? "" : ",");
        }
        
        sb.append("],");
        sb.append(String.format("\"%1$s\":[", "dusers"));
        for (int j = 0; j < 3; j++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "nickName", "达人"+j));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "content", "达人内容"+j));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "userPhotoURL", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "img", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "big_img", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
            
            sb.append(j == 2 ? "" : ",");
        }
        sb.append("],");
        
        sb.append(String.format("\"%1$s\":[", "questions"));
        // 0 to 9 related questions. At 0 the array is [].
        int count = (int)(Math.random()*10);
        for (int i = 0; i < count; i++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "nickName", "提问者"+i));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "content", "相关问题"+i));
            sb.append(i == count -1 ? "" : ",");
        }
        
        // "]}" closes questions and data. The next brace closes the top-level object.
        sb.append("]}");

        sb.append(String.format("}"));
        
        return sb.toString();
	}

    /**
     * A single POI with fixed name and address and exactly 5 users.
     */
    private static String buildPoiDetail(int aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":{", "data"));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "name", "深圳书城中心城店"));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "address", "福田888号"));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "subtypeName", "川菜xxxx"));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "avg", (int)(Math.random()*10)));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "distance", (int)(Math.random()*1000)));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "imgeUrl", "http://tp2.sinaimg.cn/1000000001/180/1000000002/1"));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "imageBigUrl", "http://tp2.sinaimg.cn/1000000001/180/1000000002/1"));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "vValue", (int)(Math.random()*10)));

        sb.append(String.format("\"%1$s\":\"%2$s\",", "dValue", (int)(Math.random()*10)));

        sb.append(String.format("\"%1$s\":[", "users"));
        for (int i = 0; i < 5; i++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
            sb.append(String.format("\"%1$s\":\"%2$s\",", "photoURL",  "http://tp2.sinaimg.cn/1000000001/180/1000000002/1"));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "type", "V"));
            // Five users, so 4 is the last index.
            sb.append(i == 4 ? "":",");
        }
        sb.append("]}");

        sb.append(String.format("}"));
        return sb.toString();
	}

    /**
     * The data object holds two arrays, mspics and rwpics, of 20 entries each.
     */
    private static String buildPoiPics(Integer aid) {
        StringBuilder sb = new StringBuilder();
        sb.append(buildHeader(aid));
        sb.append(String.format("\"%1$s\":{", "data"));
        sb.append(String.format("\"%1$s\":[", "mspics"));
        for (int i = 0; i < 20; i++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "poiImgUrl",  "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "poiBigImgUrl", "http://tp2.sinaimg.cn/x1000000001/180/1000000002x/11x".toString()));
            // Twenty pictures, so 19 is the last index.
            sb.append(i == 19 ? "":",");
        }
        sb.append("],");
        sb.append(String.format("\"%1$s\":[", "rwpics"));
        for (int i = 0; i < 20; i++) {
            sb.append(String.format("{\"%1$s\":\"%2$s\",", "poiImgUrl",  "http://pic.app.example/fimg/1530301_516.jpg".toString()));
            sb.append(String.format("\"%1$s\":\"%2$s\"}", "poiBigImgUrl", "http://pic.app.example/fimg/1530301_516.jpg".toString()));
            sb.append(i == 19 ? "":",");
        }
        sb.append("]}");
        sb.append(String.format("}"));
        return sb.toString();
	}

    /**
     * Always appends a trailing comma, so it can only build entries that have another entry after
     * them. The caller closes the list with an entry built without the comma.
     */
    private static String buildCityEntry(String py, String name) {
        StringBuilder cityEntry = new StringBuilder();
        // The id is the current time in milliseconds, so cities built in the same millisecond get
        // the same id.
        cityEntry.append(String.format("{\"%1$s\":\"%2$s\",", "id", System.currentTimeMillis()));
        cityEntry.append(String.format("\"%1$s\":\"%2$s\",", "name", name));
        cityEntry.append(String.format("\"%1$s\":\"%2$s\"}", "py", py));

        cityEntry.append(",");

        return cityEntry.toString();
    }
}
