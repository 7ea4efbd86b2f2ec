/*
 * Shows a list of Notif_Listdata items as rows inflated from notidesign. Each row puts the item's
 * getHadding text into the view with id number and getMessage into the view with id amount. grou
 * fills the list from a server response and hands it over with the two-argument constructor.
 */
package s.com.musclegain2019tips;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class Notif_RecyclerviewAdapter extends RecyclerView.Adapter<Notif_RecyclerviewAdapter.MyHolder>{
    List<Notif_Listdata> listdata;
    Context context;




    public Notif_RecyclerviewAdapter(Context context, List<Notif_Listdata> listdata) {
        this.listdata = listdata;
        this.context = context;
    }
    /**
     * This constructor leaves context null; the binding code shown never reads context.
     */
    public Notif_RecyclerviewAdapter(List<Notif_Listdata> listdata) {
        this.listdata = listdata;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.notidesign, parent, false);
        return new MyHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {

        holder.vHading.setText(listdata.get(position).getHadding());
        holder.vMessage.setText(listdata.get(position).getMessage());
    }


    @Override
    public int getItemCount() {
        // The list is kept by reference, so the count follows whatever the caller's list holds.
        return listdata.size();
    }


    class MyHolder extends RecyclerView.ViewHolder{
        TextView vHading;
        TextView vMessage;
        public MyHolder(View itemView) {
            super(itemView);
            vHading=  itemView.findViewById(R.id.number);
            vMessage=itemView.findViewById(R.id.amount);
        }
    }
}
