package com.dorvivex.yh.model;

import android.text.TextUtils;

import com.dorvivex.yh.pojo.CommentsForJishi;
import com.dorvivex.yh.pojo.ProjectInfo;
import com.dorvivex.yh.pojo.RankingList;
import com.dorvivex.yh.pojo.Worker;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Projects, technicians and comments. Keeps the project lists per category, the technician list
 * pages loaded so far, the technician list filters the screens set, and the device location.
 */
public class ProjectInfoModel extends BaseModel {

    public static final ProjectInfoModel sInstance = new ProjectInfoModel();

    /** Technicians per page of the technician list. */
    private static final int WORKER_PAGE_SIZE = 10;

    /** Which filter the technician list uses: 0 none, 1 the single one, 2 the combined one. */
    public static int globalWorkerFilterType = 0;
    /**
     * Read only when globalWorkerFilterType is 1; otherwise getWorkers sends a blank filter.
     */
    public static WorkerSingleListFilter globalWorkerSingleListFilter = new WorkerSingleListFilter();
    /**
     * Read only when globalWorkerFilterType is 2; otherwise getWorkers sends a blank filter.
     */
    public static WorkerMultiListFilter globalWorkerMultiListFilter = new WorkerMultiListFilter();

    /** The device's last location fix. */
    public static double mLatitude;
    public static double mLongitude;

    /** Project lists by category, as last fetched. */
    private final Map<String, List<ProjectInfo>> mProjectCache = new HashMap<String, List<ProjectInfo>>();

    /**
     * This lock also guards mWorkerPage; the two change together.
     */
    private final List<Worker> mWorkers = new ArrayList<Worker>();
    /**
     * The last page that returned technicians; 0 after cleanCacelMap.
     */
    private int mWorkerPage;

    ProjectInfoModel() {
    }

    public List<ProjectInfo> getProjectInfos(String category) {
        List<ProjectInfo> infos = api().getProjectInfos(category);
        synchronized (mProjectCache) {
            // A null answer is stored too; getProjectInfosFromCache turns it into an empty list.
            mProjectCache.put(category, infos);
        }
        return infos;
    }

    /** What the last getProjectInfos of the category got; empty when none since cleanCacelMap. */
    public List<ProjectInfo> getProjectInfosFromCache(String category) {
        synchronized (mProjectCache) {
            List<ProjectInfo> infos = mProjectCache.get(category);
            // Never null: a missing or null entry gives a fresh empty list.
            return infos != null ? infos : new ArrayList<ProjectInfo>();
        }
    }

    /** Forgets the cached project lists and technician pages. */
    public void cleanCacelMap() {
        // Two separate locks, taken one after the other and never nested.
        synchronized (mProjectCache) {
            mProjectCache.clear();
        }
        synchronized (mWorkers) {
            mWorkers.clear();
            mWorkerPage = 0;
        }
    }

    public ProjectInfo getProjectDetail(String id) {
        return api().getProjectDetail(id);
    }

    public Worker getWorkerDetail(String id) {
        return api().getWorkerDetail(id);
    }

    /**
     * The technicians of the category under the current filter and booking time: the first page,
     * or with loadMore the pages so far plus the next one.
     */
    public List<Worker> getWorkers(String category, boolean loadMore) {
        String time = OrderModel.sGlobalYuyue.appointment_time;
        // An empty time counts as none: null makes Retrofit leave appointment_time out, so busy
        // technicians are not filtered away.
        if (TextUtils.isEmpty(time)) {
            time = null;
        }
        // Only the filter chosen by globalWorkerFilterType is sent. The other is blank, and
        // Retrofit leaves its null fields out.
        WorkerSingleListFilter single = globalWorkerFilterType == 1
                ? globalWorkerSingleListFilter : new WorkerSingleListFilter();
        WorkerMultiListFilter multi = globalWorkerFilterType == 2
                ? globalWorkerMultiListFilter : new WorkerMultiListFilter();
        synchronized (mWorkers) {
            // For example, with pages 1 and 2 loaded, loadMore asks for page 3; a plain call asks
            // for page 1.
            int page = loadMore ? mWorkerPage + 1 : 1;
            // The request runs under the lock, so a second getWorkers waits instead of
            // interleaving pages.
            List<Worker> res = api().getWorkers(category, page, WORKER_PAGE_SIZE, time,
                    single.project_id, single.technician_name, single.condition, single.sort,
                    multi.sex, multi.level, multi.age, multi.district);
            // Cleared only after the fetch succeeded; a failure throws and keeps the old pages.
            if (!loadMore) {
                mWorkers.clear();
            }
            // An empty page past the last leaves mWorkerPage unchanged, so the next loadMore asks
            // for that page again.
            if (res != null && !res.isEmpty()) {
                mWorkers.addAll(res);
                mWorkerPage = page;
            } else if (!loadMore) {
                // An empty first page still counts as page 1, so a loadMore then asks for page 2.
                mWorkerPage = 1;
            }
            // A copy, so callers can hold it while later pages are added.
            return new ArrayList<Worker>(mWorkers);
        }
    }

    public RankingList getWorkerTopList(String category) {
        return api().getWorkerTopList(category);
    }

    /** The logged-in technician's projects of the category. */
    public List<ProjectInfo> getWorkersProjectList(String category) {
        return api().getWorkersProjectList(category);
    }

    /** Busy hours of the technician: {"yyyyMMdd": [hours]}, or an empty array. */
    public JsonElement getYuyueTime(String id) {
        // The answer is an object by day or an empty array, hence JsonElement.
        return api().getYuyueTime(id);
    }

    /** Comments on the technician workId. */
    public List<CommentsForJishi> getCommentsForJishi(String workId) {
        return api().getCommentsForJishi(workId);
    }

    /** Comments on the logged-in technician. */
    public List<CommentsForJishi> getCommentsFormJishi() {
        return api().getCommentsFormJishi();
    }

    /** Filter of the technician list by one choice: project, name search or sort order. */
    public static class WorkerSingleListFilter {
        public String project_id;
        public String technician_name;
        /** Sort key: "praise", "av_price", "order_num", or "technicians" for a name search. */
        public String condition;
        /** "asc" or "desc". */
        public String sort;
    }

    /** The combined filter of the technician list. */
    public static class WorkerMultiListFilter {
        /** "1" or "2". */
        public String sex;
        /** "1" or "2". */
        public String level;
        /** "min,max" years, e.g. "20,30". */
        public String age;
        /** A district id. */
        public String district;
    }
}
