/*
 * Shows a paged list of guardians for the signed-in user and loads more pages as the list scrolls.
 * onViewCreated sets up the RecyclerView, adds a header loading view and starts the first load.
 * loadMore asks GuardRankRequester for the next page of 20, using the page counter and the loading
 * flag. The callback maps each result into GuardianItem rows and appends them to the adapter. The
 * companion hideLoading clears whichever indicator loadMore showed and resets the loading flag.
 */
package app.guardian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback3.Callback2
import app.list.InflateAdapterFactory
import app.list.RecyclerViewUtils
import app.renew.GuardInfos
import app.renew.GuardRankRequester
import app.res.ResourceProvider
import app.session.UserManager
import com.beldetia.kotlin.listadatper.InflateListAdapter
import com.beldetia.user.fra.BaseFra
import com.lorbenix.lmviewcomponent.textview.LMTextView
import com.plusme.live.R

class GuardianFragment : BaseFra() {




        /**
         * One bound row; stealth is a var, so it can be changed after the item is built.
         */
        data class GuardianItem(
                val url: String,
                val name: String,
                val wornBadge: String,
                val date: String,
                val coin: Int,
                val isSuper: Boolean,
                var stealth: Boolean
        )

        /**
         * The adapter is built lazily with row layout ayk and GuardianItemBinder, and the same
         * instance is used for the RecyclerView and for addItems.
         */
        private val adapter: Lazy<InflateListAdapter<GuardianItem>> = InflateAdapterFactory.createInflateListAdapter<GuardianItem>(
                this,
                R.layout.ayk,
                GuardianItemBinder
        )

        fun getAdapter(): InflateListAdapter<GuardianItem> = adapter.value

        var page=0
        var loading=false
        lateinit var loadingView:View
        /**
         * Starts at Int.MAX_VALUE so the itemCount check cannot stop the first load before the
         * server reports totalFans.
         */
        var total= Int.MAX_VALUE

        fun loadMore(){
if(loading)return
           // Stops paging once the adapter holds as many rows as the server total, e.g. 40 rows
           // with total 40.
           if(adapter.value.itemCount>=total)return
        // page is advanced before the request, so page 1 is the first request.
        page++
        if(!loading){
            if(page==1) {
                showLoading()
            }else{
                // Pages after the first use the header view, which must already be inflated in
                // onViewCreated or the lateinit access throws.
                loadingView.setVisibility(View.VISIBLE)
            }
            loading=true
        }

        GuardRankRequester.requestRankList(UserManager.instance.token,page,20,object :Callback2<GuardInfos>{

            override fun onError(estr: Int) {

                // The callback can arrive after the fragment is detached, so it returns before
                // touching views or state.
                if(!isAdded)return
                hideLoading(this@GuardianFragment)
            }

            override fun onSuccess(data: GuardInfos) {
                if(!isAdded)return
                hideLoading(this@GuardianFragment)
                total=data.totalFans
                view?.findViewById<LMTextView>(R.id.jqo)?.text =ResourceProvider.getInstance().getFormattedString(R.string.dhu,total)
                val layout1 = view?.findViewById<LinearLayout>(R.id.bsk)
                val layout = view?.findViewById<LinearLayout>(R.id.dch)
                // A total of zero shows the empty-state layout bsk in place of the list container
                // dch.
                if (total == 0) {
                    layout1?.visibility = View.VISIBLE
                    layout?.visibility = View.GONE
                } else {
                    layout?.visibility = View.VISIBLE
                    if(data.fansInfos.isNotEmpty()) {
                        adapter.value.addItems(data.fansInfos.map {
                            GuardianItem(
                                    it.avatar,
                                    it.name,
                                    it.wornBadge,
                                    ResourceProvider.getInstance().getFormattedString(R.string.dka,it.leftTime/(24*60*60)),
                                    it.contribution,
                                    it.isSuper,
                                    it.stealth
                            )
                        })
                        // This notifies the adapter after the new rows are added, so the
                        // RecyclerView redraws them.
                        adapter.value.notifyDataSetChanged()
                    }
                }
            }


        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.alu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The count label shows zero until the first response replaces it.
        view.findViewById<LMTextView>(R.id.jqo)!!.setText(ResourceProvider.getInstance().getFormattedString(R.string.dhu,0))
        val rv_insiders = view.findViewById<RecyclerView>(R.id.ifp)!!
        rv_insiders.layoutManager = LinearLayoutManager(activity)
        RecyclerViewUtils.setWrappedAdapter(rv_insiders, adapter.value)
        RecyclerViewUtils.addScrollListener(rv_insiders, this@GuardianFragment::loadMore)
        // The loading view must be assigned here because loadMore touches it on every page after
        // the first.
        loadingView=View.inflate(activity, R.layout.azw, null)
        loadingView.setVisibility(View.GONE)
        RecyclerViewUtils.addHeaderView(rv_insiders, loadingView)
        // This first call has page 0 and loading false, so it always sends the page 1 request.
        loadMore()
    }

    companion object{
				// First page uses the fragment's loading indicator, later pages the list's loading view
				fun hideLoading(bnf:GuardianFragment){
					// The method only acts while a load is in flight, so calling it twice is
					// harmless, and it checks page the same way loadMore did.
					if(bnf.loading) {
						if(bnf.page==1) {
							bnf.hideLoading()
						}else{
							bnf.loadingView.setVisibility(View.GONE)
						}
						bnf.loading=false
					}
				}
    }
}
