/*
 * Sends the housing app's requests to the server and turns the replies into model objects for a
 * caller-supplied ResponseCallback. Each method builds a URL with ApiUrls, wraps it in a
 * JsonArrayAuthRequest or StringAuthRequest with a success and an error listener, and adds it to
 * the queue held by RequestQueueManager. List methods create a new model object for each element
 * of the returned JSON array and fill it with fromJson; string methods hand the body over
 * unparsed. getInstance must run before any other method, since every method reads the static
 * appContext it sets, both for the queue and for error text.
 */
package com.ats.android.jubail.student.app.api;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.housing.asset.Building;
import app.housing.asset.Furniture;
import app.housing.asset.ItemStatus;
import app.housing.asset.Room;
import app.housing.asset.Tenant;
import app.housing.contract.HousingContract;
import app.housing.contract.Violation;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ApiService {
	private static ApiService instance;
	/**
	 * Static, so one value serves every call; it is read again each time a request is queued or
	 * fails.
	 */
	private static Context appContext;
	
	private ApiService() {
	
	}
	
	/**
	 * Only the application's context is stored, so that no closed screen stays referenced; error
	 * messages for requests in flight are resolved with it.
	 */
	public synchronized static ApiService getInstance(Context context) {
		// The method is synchronized, so concurrent first calls still create only one instance.
		if (instance == null) {
			instance = new ApiService();
		}
		// Runs on every call, not only the first, so each caller's context replaces the stored
		// one.
		appContext = context.getApplicationContext();
		return instance;
	}
	
	/**
	 * Fetches the buildings for a college code. Each array element becomes one Building in the
	 * same order: an array of three objects gives a list of three, and an empty array gives an
	 * empty list to onSuccess.
	 */
	public void getBuildings(String collegeCode, final ResponseCallback<List<Building>> callback) {
		String url = ApiUrls.buildBuildingsUrl(collegeCode);
		JsonArrayAuthRequest jsonRequest = new JsonArrayAuthRequest(url, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray jsonArray) {
				// The whole body is logged at info level before parsing, so large replies appear
				// in the log in full.
				Log.i("RESPONSE", jsonArray.toString());
				try {
					List<Building> items = new ArrayList<>();
					for (int i = 0; i < jsonArray.length(); i++) {
						Building item = new Building();
						// If element i is not a JSON object, getJSONObject throws JSONException;
						// the catch below then reports it, and the items already parsed are
						// dropped.
						item.fromJson(jsonArray.getJSONObject(i));
						items.add(item);
						
					}
					// Reached only after the whole array has parsed, so callers get the full list
					// or an error, never a partial list.
					callback.onSuccess(items);
				} catch (JSONException e) {
					callback.onError(e);
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				// The VolleyError itself is not passed on; callers get a new Exception holding
				// only the text ErrorMessageResolver picks, so the status code and cause are lost.
				// For a TimeoutError, for example, the message is the server-down string.
				callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error, appContext)));
			}
		});
		
		// The method returns as soon as the request is queued; the listeners above run later, when
		// Volley delivers the reply.
		RequestQueueManager.getInstance(appContext).getRequestQueue().add(jsonRequest);
	}
	
	/**
	 * Fetches the rooms on one floor of a building and parses each array element into a Room, with
	 * the same parse and error steps as getBuildings.
	 */
	public void getRooms(String buildingNo, String floorNo, final ResponseCallback<List<Room>> callback) {
		String url = ApiUrls.buildRoomsUrl(buildingNo, floorNo);
		JsonArrayAuthRequest jsonRequest = new JsonArrayAuthRequest(url, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray jsonArray) {
				Log.i("RESPONSE", jsonArray.toString());
				try {
					List<Room> items = new ArrayList<>();
					for (int i = 0; i < jsonArray.length(); i++) {
						Room item = new Room();
						item.fromJson(jsonArray.getJSONObject(i));
						items.add(item);
						
					}
					callback.onSuccess(items);
				} catch (JSONException e) {
					callback.onError(e);
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error, appContext)));
			}
		});
		
		RequestQueueManager.getInstance(appContext).getRequestQueue().add(jsonRequest);
		
	}
	
	/**
	 * Fetches the furniture in custody for one room, given by building, floor and room number, as
	 * a list of Furniture in array order.
	 */
	public void getTenantCustody(String buildingNo, String floorNo, String roomNo, final ResponseCallback<List<Furniture>> callback) {
		String url = ApiUrls.buildTenantCustodyUrl(buildingNo, floorNo, roomNo);
		JsonArrayAuthRequest jsonRequest = new JsonArrayAuthRequest(url, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray jsonArray) {
				Log.i("RESPONSE", jsonArray.toString());
				try {
					List<Furniture> items = new ArrayList<>();
					for (int i = 0; i < jsonArray.length(); i++) {
						Furniture item = new Furniture();
						item.fromJson(jsonArray.getJSONObject(i));
						items.add(item);
						
					}
					callback.onSuccess(items);
				} catch (JSONException e) {
					callback.onError(e);
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error, appContext)));
			}
		});
		
		RequestQueueManager.getInstance(appContext).getRequestQueue().add(jsonRequest);
		
	}
	
	/**
	 * Fetches the records for one bed and parses each element as a Tenant, not as a contract
	 * object; an empty array reaches onSuccess as an empty list.
	 */
	public void getContracts(String bldid, String floorNumber, String roomNumber, String bedNo, final ResponseCallback<List<Tenant>> callback) {
		String url = ApiUrls.buildContractsUrl(bldid, floorNumber, roomNumber, bedNo);
		JsonArrayAuthRequest jsonRequest = new JsonArrayAuthRequest(url, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray jsonArray) {
				Log.i("RESPONSE", jsonArray.toString());
				try {
					List<Tenant> items = new ArrayList<>();
					for (int i = 0; i < jsonArray.length(); i++) {
						Tenant item = new Tenant();
						item.fromJson(jsonArray.getJSONObject(i));
						items.add(item);
						
					}
					callback.onSuccess(items);
				} catch (JSONException e) {
					callback.onError(e);
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error, appContext)));
			}
		});
		
		RequestQueueManager.getInstance(appContext).getRequestQueue().add(jsonRequest);
		
	}
	
	/**
	 * Sends the room-clear request. The reply body goes to onSuccess as plain text without
	 * parsing, so any result must be read from that string. None of the values is encoded in this
	 * method.
	 */
	public void clearRoom(String orgCode, String bldid, String floorId, String roomId, String userId, final ResponseCallback<String> callback) {
		String url = ApiUrls.buildRoomClearUrl(orgCode, bldid, floorId, roomId, userId);
		StringAuthRequest stringRequest = new StringAuthRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i("RESPONSE", response);
				callback.onSuccess(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error, appContext)));
			}
		});
		
		RequestQueueManager.getInstance(appContext).getRequestQueue().add(stringRequest);
	}
	
	public void addStudentToBlackList(String studentId, String orgCode, String building, String floor, String room, String userId, final ResponseCallback<String> callback){
		// Any exception while encoding or queuing is printed and passed to onError.
		try {
			// Only building and room are encoded, with URLEncoder, which writes a space as a plus
			// sign: a building of "Block A" is sent as "Block+A". A null building or room makes
			// encode throw, and the catch reports that to onError.
			String url = ApiUrls.buildAddBlackListUrl(studentId, orgCode, URLEncoder.encode(building, "utf-8"), floor, URLEncoder.encode(room, "utf-8"), userId);
			StringAuthRequest stringRequest = new StringAuthRequest(url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i("RESPONSE", response);
					callback.onSuccess(response);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					error.printStackTrace();
					callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error, appContext)));
				}
			});
			
			RequestQueueManager.getInstance(appContext).getRequestQueue().add(stringRequest);
		}catch (Exception e){
			e.printStackTrace();
			callback.onError(e);
		}
	}

	/**
	 * Each value is URL-encoded as one path segment (a null one is sent as "null"). There is no
	 * catch, so an exception while building the URL reaches the caller.
	 */
	public void saveViolation(String studentId, String violCode, String violDesc, String orgCode, String building, String floor, String userId, final ResponseCallback<String> callback){
		// Uri.encode writes a space as %20 rather than the plus sign that the URLEncoder calls in
		// this class produce, so "Block A" goes out as "Block%20A".
		String url = ApiUrls.buildSaveViolationUrl(Uri.encode(studentId), Uri.encode(violCode), Uri.encode(violDesc),
				Uri.encode(orgCode), Uri.encode(building), Uri.encode(floor), Uri.encode(userId));
			StringAuthRequest stringRequest = new StringAuthRequest(url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i("RESPONSE", response);
					callback.onSuccess(response);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					error.printStackTrace();
					callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error, appContext)));
				}
			});
			
			RequestQueueManager.getInstance(appContext).getRequestQueue().add(stringRequest);
	}
	
	/**
	 * studentName and empCode are URL-encoded. If that fails, the exception is printed and passed
	 * to onError.
	 */
	public void saveContracts(String orgCode, String bldid, String floor, String roomCode, String bedNo, String contractNo, String studentName, String empCode, final ResponseCallback<String> callback) {
		try {
			// The other six values go to ApiUrls exactly as given; a name of "A B" is sent as
			// "A+B".
			String url = ApiUrls.buildSaveContractsUrl(orgCode, bldid, floor, roomCode, bedNo, contractNo, URLEncoder.encode(studentName, "utf-8"), URLEncoder.encode(empCode, "utf-8"));
			StringAuthRequest stringRequest = new StringAuthRequest(url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i("RESPONSE", response);
					callback.onSuccess(response);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					error.printStackTrace();
					callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error, appContext)));
				}
			});
			
			RequestQueueManager.getInstance(appContext).getRequestQueue().add(stringRequest);
		}catch (Exception e){
			e.printStackTrace();
			callback.onError(e);
		}
		
		
		
	}
	
	/**
	 * Fetches the status of each item in one room as ItemStatus objects, in the order the server
	 * lists them.
	 */
	public void getFurnitureStatus(String roomCode, final ResponseCallback<List<ItemStatus>> callback) {
		String url = ApiUrls.buildFurnitureStatusUrl(roomCode);
		JsonArrayAuthRequest jsonRequest = new JsonArrayAuthRequest(url, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray jsonArray) {
				Log.i("RESPONSE", jsonArray.toString());
				try {
					List<ItemStatus> items = new ArrayList<>();
					for (int i = 0; i < jsonArray.length(); i++) {
						ItemStatus item = new ItemStatus();
						item.fromJson(jsonArray.getJSONObject(i));
						items.add(item);
						
					}
					callback.onSuccess(items);
				} catch (JSONException e) {
					callback.onError(e);
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error, appContext)));
			}
		});
		
		RequestQueueManager.getInstance(appContext).getRequestQueue().add(jsonRequest);
		
	}
	
	/**
	 * Only criteria is encoded, so free text with spaces stays one segment. A null criteria ends
	 * in the catch below, which passes it to onError.
	 */
	public void getStudents(String orgCode, String year, String criteria, final ResponseCallback<List<HousingContract>> callback) {
		try {
			// URLEncoder sends a criteria of "ab cd" as "ab+cd"; orgCode and year are passed
			// unencoded.
			String url = ApiUrls.buildStudentsUrl(orgCode, year, URLEncoder.encode(criteria, "utf-8"));
			JsonArrayAuthRequest jsonRequest = new JsonArrayAuthRequest(url, new Response.Listener<JSONArray>() {
				@Override
				public void onResponse(JSONArray jsonArray) {
					Log.i("RESPONSE", jsonArray.toString());
					try {
						List<HousingContract> items = new ArrayList<>();
						for (int i = 0; i < jsonArray.length(); i++) {
							HousingContract item = new HousingContract();
							item.fromJson(jsonArray.getJSONObject(i));
							items.add(item);
							
						}
						callback.onSuccess(items);
					} catch (JSONException e) {
						callback.onError(e);
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					error.printStackTrace();
					callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error, appContext)));
				}
			});
			
			RequestQueueManager.getInstance(appContext).getRequestQueue().add(jsonRequest);
		}catch (Exception e){
			e.printStackTrace();
			callback.onError(e);
		}
		
	}
	
	
	/**
	 * Fetches the violations defined for one organisation code as Violation objects; the parse and
	 * error steps match getBuildings.
	 */
	public void getViolations(String orgCode, final ResponseCallback<List<Violation>> callback) {
		String url = ApiUrls.buildViolationsUrl(orgCode);
		JsonArrayAuthRequest jsonRequest = new JsonArrayAuthRequest(url, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray jsonArray) {
				Log.i("RESPONSE", jsonArray.toString());
				try {
					List<Violation> items = new ArrayList<>();
					for (int i = 0; i < jsonArray.length(); i++) {
						Violation item = new Violation();
						item.fromJson(jsonArray.getJSONObject(i));
						items.add(item);
						
					}
					callback.onSuccess(items);
				} catch (JSONException e) {
					callback.onError(e);
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				callback.onError(new Exception(ErrorMessageResolver.getErrorMessage(error, appContext)));
			}
		});
		
		RequestQueueManager.getInstance(appContext).getRequestQueue().add(jsonRequest);
		
	}
}
