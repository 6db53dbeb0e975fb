/*
 * Shows and edits the accounts for the two strings given to newInstance, which stores them in the
 * fragment's Bundle. onCreate reads them back, and onCreateView inflates the binding. initView
 * then loads the accounts from DataCenter and binds them to AccountAdapter. An add goes through
 * loginDialog and a delete through a row's delete button. Each one changes the shared list,
 * DataCenter, DeviceControl and MultiviewLiveData, increments LkConfig.accountVersion and calls
 * DataCenter().setVersion(). The host activity must be an AccountActvity.
 */
package com.valvano.matrix.fragment

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvano.matrix.AccountActvity
import com.valvano.matrix.R
import com.valvano.matrix.databinding.FragmentAccountBinding
import com.valvano.matrix.db.DataCenter
import com.valvano.matrix.ui.MessageDialog
import com.valvano.matrix.util.MultiviewLiveData
import com.valvano.video.LkConfig
import com.valvano.video.command.DeviceControl
import com.valvano.video.model.Acount

class AccountFragment : Fragment() {
    private lateinit var binding: FragmentAccountBinding
    /**
     * Both values are read with !! in initView and loginDialog, so a fragment built without
     * newInstance arguments throws when its view is created.
     */
    private var param1: String? = null
    private var param2: String? = null
    private var context: Context? =null
    lateinit var accountActivity:AccountActvity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,

    ): View? {
        binding = FragmentAccountBinding.inflate(inflater)
        // Set before any row can be clicked; a host that is not an AccountActvity throws here.
        accountActivity=activity as AccountActvity
        initView()
        return binding.root
    }



    private fun loginDialog() {
        val view = View.inflate(requireContext(), R.layout.dialog_login, null)
        val nameEt: EditText = view.findViewById(R.id.name)
        val pwdEt: EditText = view.findViewById(R.id.pwd)
        view.findViewById<TextView>(R.id.title).text= requireContext().getString(R.string.AddAccount)
        var dialog =
            AlertDialog.Builder(requireContext()).setView(view).create()
        val confirm= view.findViewById<TextView>(R.id.confirm)
        confirm.text = requireContext().getString(R.string.Add)
        confirm.setOnClickListener(View.OnClickListener {
            val name = nameEt.getText().toString().trim()
            val pwd = pwdEt.getText().toString()
            // The counter is raised before addAccount and lowered again if addAccount returns an
            // error, so a rejected add leaves it where it was.
            LkConfig.accountVersion++
            val account: Acount =
                DataCenter().addAccount(name, pwd, this.param1!!, this.param2!!, requireContext())
            if (account.error != null) {
                LkConfig.accountVersion--
                Toast.makeText(requireContext(), account.error, Toast.LENGTH_SHORT).show()
                return@OnClickListener
            }
            // Appending puts the new account at data.size - 1, which is the index
            // notifyItemInserted reports. This is the same list object that initView checks
            // against the limit of 50.
            accountAdapter.data.add(account)
            DeviceControl.get().addAount(account.name,account.pwd,account.admin,account.adminPwd)
            MultiviewLiveData.addDeviceAccount(account)
            accountAdapter.notifyItemInserted(accountAdapter.data.size - 1)
            DataCenter().setVersion()
            dialog.dismiss()
        })
        view.findViewById<View>(R.id.cancel).setOnClickListener { dialog.dismiss() }

        dialog.show()

        // The width is 437 dp converted to pixels, so a density of 2.0 gives 874 px. The
        // transparent ColorDrawable lets the dialog layout draw its own background.
        var density =resources.displayMetrics.density
        var window = dialog.window;
        if (window != null) {
            var params = window.attributes;
            params.width = (437*density).toInt();
            window.attributes = params
            window.setBackgroundDrawable(ColorDrawable(0));
        }
    }

    lateinit var  accountAdapter:AccountAdapter
    private fun initView() {
        val accounts: MutableList<Acount> = DataCenter().getAccounts(
            param1!!, param2!!, requireContext()
        ).toMutableList()
        // Leave the admin's own account out of the list
        for (i in accounts.indices) {
            // Only the first matching account is removed. The break also matters because indices
            // was fixed before removeAt shortened the list, so the loop would go past the end.
            if(accounts[i].name==accounts[i].admin){
                accounts.removeAt(i)
                break
            }
        }
        binding.recycler.setLayoutManager(LinearLayoutManager(requireContext()))
        // The adapter keeps a reference to this list rather than a copy, so adds and deletes
        // through the adapter change the accounts count checked below.
        accountAdapter = AccountAdapter(accounts)
        binding.recycler.setAdapter(accountAdapter)
        binding.add.setOnClickListener(View.OnClickListener {
            // The count excludes the hidden admin entry, so the limit applies to the listed
            // accounts only.
            if (accounts.size >= 50) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.CreateAccountTips),
                    Toast.LENGTH_SHORT
                ).show();
            } else {
                loginDialog()
            }
        })
    }

    /**
     * An inner class, so it can reach requireContext, getString and accountActivity from the
     * fragment.
     */
    inner class AccountAdapter(var data: MutableList<Acount>) :
        RecyclerView.Adapter<MyHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
            var itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.item_account, parent, false)
            return MyHolder(itemView)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: MyHolder, position: Int) {
            val account: Acount = data[position]
            holder.name.text = account.name
            holder.pwd.text = account.pwd
            holder.delete.setOnClickListener {
                MessageDialog(requireContext()).show(getString(R.string.DeleteAccount),
                    getString(R.string.delete_account),
                    {
                        // The index is read from holder.layoutPosition when the user confirms, not
                        // from the position captured at bind time, so it matches the row's current
                        // place after earlier deletions.
                        val acount = this.data.removeAt(holder.layoutPosition)
                        // The version is raised and saved before the account is deleted from
                        // storage and the device.
                        LkConfig.accountVersion++
                        DataCenter().setVersion()
                        DataCenter().delAccount(acount, requireContext())
                        DeviceControl.get().delAccount(acount.name,acount.pwd,acount.admin,acount.adminPwd)
                        MultiviewLiveData.delDeviceAccount(acount)
                        notifyItemRemoved(holder.layoutPosition)
                    }
                )

            }
            holder.setDeivce.setOnClickListener {
                // Uses the account captured when the row was bound.
                accountActivity.allocateDevice(account.name,account.pwd);
            }
        }
    }

    /**
     * Looks up the row views once per inflated row, so rebinding only sets text and listeners.
     */
    class MyHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.name)
        var pwd: TextView = itemView.findViewById(R.id.pwd)
        var delete: View = itemView.findViewById(R.id.delete)
        var setDeivce:View = itemView.findViewById(R.id.setDeivce)
    }


    companion object {
        /**
         * These keys link newInstance to the reads in onCreate; both sides must use the same key.
         */
        private val ARG_PARAM1 = "1"
        private val ARG_PARAM2 = "2"

        @JvmStatic
        fun newInstance(param1: String, param2: String): AccountFragment {
           val fragment = AccountFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
